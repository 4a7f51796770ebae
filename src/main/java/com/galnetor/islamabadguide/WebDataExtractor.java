/*
 * Downloads one URL with an HTTP GET off the main thread and passes the body text, or null on any
 * failure, to its delegate on the main thread. A caller builds it with a delegate and a method
 * number, sets a tag or tempObject if needed, and then calls execute with the URL as the first
 * argument. The callback also carries the method number and the task itself, so one delegate can
 * tell concurrent requests apart and read back their tag or object.
 */
package com.galnetor.islamabadguide;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebDataExtractor extends AsyncTask<String,Void,String>
{

    private WebExtractorDelegate delegate;
    private int methodNumber;
    private int tag;
    /**
     * Caller data that is carried through to the callback unchanged.
     */
    private Object tempObject;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getMethodNumber() {
        return methodNumber;
    }

    public void setMethodNumber(int methodNumber) {
        this.methodNumber = methodNumber;
    }

    public WebExtractorDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(WebExtractorDelegate delegate) {
        this.delegate = delegate;
    }

    public Object getTempObject() {
        return tempObject;
    }

    public void setTempObject(Object tempObject) {
        this.tempObject = tempObject;
    }

    //Constructor
    public WebDataExtractor(WebExtractorDelegate delegate, int methodNumber){
        this.delegate=delegate;
        this.methodNumber=methodNumber;
    }

    /**
     * Only params[0] is read. Any exception is swallowed and leaves null, which onPostExecute
     * reports as a failure.
     */
    protected String doInBackground(String... params) {

        String resultString=null;

        try{
             resultString =downloadUrl(params[0]);
        }catch (Exception e){

        }
        return resultString;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Null is the only failure signal, so an empty body still counts as a success.
        if(result==null){
            delegate.WebExtractorDelegateFetchString(null, methodNumber, false, this);
        }else{
            delegate.WebExtractorDelegateFetchString(result, methodNumber, true, this);
        }


    }

    private String downloadUrl(String urlString) throws IOException {
        InputStream stream = null;
        String contentAsString;

        try{
            URL url = new URL(urlString);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // Reads wait up to 10 s for data and the connection waits up to 15 s; going past
            // either throws, and the run fails.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);

            // Starts the query
            conn.connect();

            // The status code is only logged. For an error status getInputStream throws, so 4xx
            // and 5xx responses end as failures.
            int response = conn.getResponseCode();
            Log.e("Web response", "The response is: " + response);

            // Convert the InputStream into a string
            stream = conn.getInputStream();
             contentAsString = convertStreamToString(stream);

            // Makes sure that the InputStream is closed after the app is
            // finished using it.

        }finally {
            if (stream != null) {

                stream.close();
            }
        }

        return contentAsString;
    }

    private String convertStreamToString(InputStream is) {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        // A read error gives null, so a body cut short reaches the delegate as a failure.
        try {
            while ((line = br.readLine()) != null) {
                // Each line is joined back with "\n", so "a\r\nb" becomes "a\nb\n".
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
