/*
 * Serializable pair of a word and its int score; toString prints the word in quotes, followed by
 * the score.
 */
package cn.com.cyvonex.fm.hyper.data;

import java.io.Serializable;

public class SentenceWorid implements Serializable {

    public String word;

    public int score;

    @Override
    public String toString() {
        return "SentenceWorid{" +
                "word='" + word + '\'' +
                ", score=" + score +
                '}';
    }
}
