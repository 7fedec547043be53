package com.galtevik.walkinportal.Activity

class FormType constructor(type: FormQuestionType, title: String) {
    val formQuestionType: FormQuestionType = type
    val title: String = title
    /**
     * This is null until answered. Any? lets it hold both the Boolean and the String values passed
     * through FormAdapterTransferInterface.
     */
    var value: Any? = null
}
