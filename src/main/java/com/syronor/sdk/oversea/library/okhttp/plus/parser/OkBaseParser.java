/*
 * Defines how an OkCallback turns a successful response into its result; anything it throws goes
 * to onFailure.
 */
package com.syronor.sdk.oversea.library.okhttp.plus.parser;

import java.io.IOException;

import okhttp3.Response;

/** Turns an answer into the type that an OkCallback hands on. */
public abstract class OkBaseParser<T> {
    public abstract T parse(Response response) throws IOException;
}
