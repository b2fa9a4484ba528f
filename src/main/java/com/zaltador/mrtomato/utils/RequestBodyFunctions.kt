package com.zaltador.mrtomato.utils

// Plain-function form of String.toMultipartFormDataRequestBody() (RequestBodyExt.kt).
fun toMultipartFormDataRequestBody(value: String) = value.toMultipartFormDataRequestBody()
