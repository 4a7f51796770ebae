/*
 * Callback that WebDataExtractor calls once per run, with the body text or null.
 */
package com.galnetor.islamabadguide;

public interface WebExtractorDelegate
{
    public void WebExtractorDelegateFetchString(String result, int methodNumber, Boolean isSuccess, WebDataExtractor webExtractor);
}
