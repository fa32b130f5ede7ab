/*
 * Reads the whole body into a string, decoded by its content-type charset or UTF-8 if none.
 */
package com.syronor.sdk.oversea.library.okhttp.plus.parser;

import java.io.IOException;

import okhttp3.Response;

/** The answer's body as text. */
public class OkTextParser extends OkBaseParser<String> {
    @Override
    public String parse(Response response) throws IOException {
        return response.body().string();
    }
}
