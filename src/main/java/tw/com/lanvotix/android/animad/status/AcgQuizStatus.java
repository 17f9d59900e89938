/*
 * Possible states of a quiz item: not done, correct, incorrect, done.
 */
package tw.com.lanvotix.android.animad.status;

public enum AcgQuizStatus {

    NOT_DONE, CORRECT, INCORRECT, DONE,

}
