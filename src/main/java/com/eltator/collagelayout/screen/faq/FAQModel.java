/*
 * Holds one question and its answer text for an FAQ row.
 */
package com.eltator.collagelayout.screen.faq;

public class FAQModel {
    public String question;
    public String answer;

    public FAQModel(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }
}
