/*
 * Pairs a question kind and title with a mutable, untyped answer.
 */
package com.galtevik.walkinportal.Activity

class FormType(val formQuestionType: FormQuestionType, val title: String) {
    var value: Any? = null
}
