/*
 * Plain id and text pair, defaulting to 0 and empty text.
 */
package com.ralbevel.letterwritingformatinenglish

data class IdValueData(var id: Int = 0, var value: String = "")
