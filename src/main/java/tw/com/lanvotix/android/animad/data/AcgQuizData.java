/*
 * Holds one quiz question, four answer choices, an author, a related title and a token, read from
 * JSON and passed between components as a Parcelable. The JSON constructor turns HTML in the text
 * fields into plain text, keeps the token as it is and sets both reward fields to empty strings.
 * The Parcel constructor reads the fields in the same order writeToParcel writes them.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

public class AcgQuizData implements Parcelable {

    public static final String REWARD_TYPE_VIP = "1";
    public static final String REWARD_TYPE_MONEY = "2";

    public String question;
    public String relatedAcg;
    public String authorId;
    //答案a1~a4
    public String answer1;
    public String answer2;
    public String answer3;
    public String answer4;
    public String token;

    //獎勵
    public String reward;
    //獎勵類型
    public String rewardType;

    public AcgQuizData(JsonObject jsonObject) {
        // Html.fromHtml(...).toString() decodes entities and drops tags, so "A &amp; B" becomes "A
        // & B". A missing key makes get return null, and getAsString then throws a
        // NullPointerException.
        question = Html.fromHtml(jsonObject.get("question").getAsString()).toString();
        relatedAcg = Html.fromHtml(jsonObject.get("game").getAsString()).toString();
        authorId = Html.fromHtml(jsonObject.get("userid").getAsString()).toString();
        answer1 = Html.fromHtml(jsonObject.get("a1").getAsString()).toString();
        answer2 = Html.fromHtml(jsonObject.get("a2").getAsString()).toString();
        answer3 = Html.fromHtml(jsonObject.get("a3").getAsString()).toString();
        answer4 = Html.fromHtml(jsonObject.get("a4").getAsString()).toString();
        // The token is stored raw, with no HTML decoding.
        token = jsonObject.get("token").getAsString();
        // The reward fields do not come from this JSON, so they start as empty strings rather than
        // null.
        reward = "";
        rewardType = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // This order has to match the reads in the Parcel constructor. Moving one write shifts
        // every later field.
        dest.writeString(question);
        dest.writeString(relatedAcg);
        dest.writeString(authorId);
        dest.writeString(answer1);
        dest.writeString(answer2);
        dest.writeString(answer3);
        dest.writeString(answer4);
        dest.writeString(token);
        dest.writeString(reward);
        dest.writeString(rewardType);
    }

    public static final Parcelable.Creator<AcgQuizData> CREATOR = new Parcelable.Creator<AcgQuizData>() {
        @Override
        public AcgQuizData createFromParcel(Parcel in) {
            return new AcgQuizData(in);
        }

        @Override
        public AcgQuizData[] newArray(int size) {
            return new AcgQuizData[size];
        }
    };

    /**
     * Reads follow exactly the order of writeToParcel.
     */
    public AcgQuizData(Parcel in) {
        question = in.readString();
        relatedAcg = in.readString();
        authorId = in.readString();
        answer1 = in.readString();
        answer2 = in.readString();
        answer3 = in.readString();
        answer4 = in.readString();
        token = in.readString();
        reward = in.readString();
        rewardType = in.readString();
    }
}
