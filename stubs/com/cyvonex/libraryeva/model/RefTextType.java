package com.cyvonex.libraryeva.model;

/**
 * Stand-in for the speech-evaluation SDK's RefTextType: what the reference text is.
 */
public enum RefTextType {
    en_sentence, en_chapter, en_recognition, en_rt_recognition, cn_word, cn_sentence, cn_chapter,
    cn_recognition, cn_rt_recognition, ai_talk, vad
}
