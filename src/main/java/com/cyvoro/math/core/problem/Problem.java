package com.cyvoro.math.core.problem;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A generated question with its choices and right answer.
 */
public class Problem implements Parcelable {

    final String[] choices;

    /**
     * 1-based index of the right answer in choices
     */
    final int correctIndex;

    final String answer;

    final String text;

    final String result;

    final ProblemGenerator.ProblemType type;

    /**
     * @param choices      the choices shown to the player
     * @param correctIndex 1-based index of the right answer in choices
     * @param answer       the right answer
     * @param text         the question text
     * @param result       the value the equation evaluates to
     * @param type         the problem type
     */
    public Problem(String[] choices, int correctIndex, String answer, String text, String result, ProblemGenerator.ProblemType type) {
        this.choices = choices;
        this.correctIndex = correctIndex;
        this.answer = answer;
        this.text = text;
        this.result = result;
        this.type = type;
    }

    private Problem(Parcel in) {
        choices = in.createStringArray();
        correctIndex = in.readInt();
        answer = in.readString();
        text = in.readString();
        result = in.readString();
        type = ProblemGenerator.ProblemType.valueOf(in.readString());
    }

    public String[] getChoices() {
        return choices;
    }

    public String getText() {
        return text;
    }

    public ProblemGenerator.ProblemType getType() {
        return type;
    }

    /**
     * Returns the value the equation evaluates to; its decimal places set the
     * precision answers are checked at.
     *
     * @return String the value
     */
    public String getResult() {
        return result;
    }

    /**
     * Returns the right answer; for a yes/no question the relation that holds.
     *
     * @return String the right answer
     */
    public String getStatement() {
        return answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(choices);
        dest.writeInt(correctIndex);
        dest.writeString(answer);
        dest.writeString(text);
        dest.writeString(result);
        dest.writeString(type.name());
    }

    public static final Parcelable.Creator<Problem> CREATOR = new Parcelable.Creator<Problem>() {
        @Override
        public Problem createFromParcel(Parcel in) {
            return new Problem(in);
        }

        @Override
        public Problem[] newArray(int size) {
            return new Problem[size];
        }
    };
}
