/*
 * Runs one HTTP POST off the main thread and hands the parsed JSON reply to an AppController. The
 * constructor stores the URL, the RequestType mode and the callback, and setCookieStoreAndLoad
 * sets the cookie store and starts the task with that URL. onPreExecute picks a progress message
 * for the mode and may show a cancelable ProgressDialog. doInBackground posts the request, reads
 * the body and parses it, returning null on any failure. onPostExecute dismisses the dialog and
 * passes the task and the result to processResponse.
 */
package de.rallerel.KAATV;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamReadingTask extends AsyncTask<String, Void, JSONObject>
{
  /**
   * Indices 0 to 15 are fallback progress messages used in onPreExecute when no Resources are
   * available, and index 16 is the User-Agent sent with each request.
   */
  private static final String[] strings = {
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
    decryptChars(toCharArray("")),
  };

  /**
   * Assigned only in onPreExecute, and reset to null after dismissal in onCancelled or
   * onPostExecute.
   */
  private ProgressDialog progressDialog = null;
  private String url = "";
  /**
   * Selects the progress message and dialog choice in onPreExecute; getMode and setMode expose it.
   */
  private RequestType mode;
  private AppController callback;
  /**
   * Stays null until setCookieStoreAndLoad supplies a store, or until a response with a body lets
   * doInBackground keep the client's store.
   */
  private CookieStore cookieStore = null;

  StreamReadingTask(AppController callback, RequestType mode, String urlStr)
  {
    this.url = urlStr;
    this.callback = callback;
    this.mode = mode;
    progressDialog = null;
  }

  /**
   * Reads the whole stream with the platform default charset and appends "\n" after each line, so
   * "a\r\nb" becomes "a\nb\n". A null stream or an IOException yields "", and any partial text is
   * discarded. When AppController.guard is nonzero, only the first line is read and the stream is
   * left open.
   */
  private String readStream(InputStream inputStream)
  {
    int useMiCompilerBug = AppController.guard;
    String str = "";
    if (inputStream == null)
    {
      return str;
    }
    try
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
      StringBuilder strBuilder = new StringBuilder();
      while (true)
      {
        String line = reader.readLine();
        if (line != null)
        {
          strBuilder.append(line + "\n");
          if (useMiCompilerBug != 0)
            break;
          continue;
        }
        // The stream is closed here at end of input, and doInBackground closes it again afterward.
        inputStream.close();
        break;
      }
      return strBuilder.toString();
    }
    catch (IOException localIOException)
    {
    }
    return str;
  }

  /**
   * XORs each char in place with one of five fixed keys chosen by its index modulo 5, then interns
   * the resulting string.
   */
  private static String decryptChars(char[] arrayOfchar)
  {
    int j = arrayOfchar.length;
    for (int i = 0; i < j; i++)
    {
      int k = arrayOfchar[i];
      int m = i % 5;
      switch (m)
      {
        case 0:
            k = (char)(k ^ 0x6F);
            break;
        case 1:
            k = (char)(k ^ 0x6);
            break;
        case 2:
            k = (char)(k ^ 0x6C);
            break;
        case 3:
            k = (char)(k ^ 0x67);
            break;
        default:
            k = (char)(k ^ 0x2B);
            break;
      }
      arrayOfchar[i] = ((char)k);
    }
    return new String(arrayOfchar).intern();
  }

  /**
   * Only a one-char input is changed here, by XOR with 0x2b, before decryptChars applies its own
   * key to it.
   */
  private static char[] toCharArray(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1)
    {
      chars[0] ^= 0x2b;
    }
    return chars;
  }

  public CookieStore getCookieStore()
  {
    return cookieStore;
  }

  /**
   * Uses only the first argument as the URL. Each failure is printed and ends with a null result
   * instead of an exception, so the callback must handle null.
   */
  @Override
  protected JSONObject doInBackground(String... paramVarArgs)
  {
    JSONObject localObject1 = null;
    String str = paramVarArgs[0];
    Logger.debug(str);

    // A new client is made for every call; attaching the stored cookie store makes the request
    // send those cookies and record new ones into the same store.
    DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
    if (cookieStore != null)
      localDefaultHttpClient.setCookieStore(cookieStore);
    HttpPost localHttpPost;
    try
    {
      // A malformed URI makes HttpPost throw IllegalArgumentException, and in that case the
      // request is skipped and null is returned.
      localHttpPost = new HttpPost(str);
    }
    catch (IllegalArgumentException localIllegalArgumentException4)
    {
      localIllegalArgumentException4.printStackTrace();
      localHttpPost = null;
    }
    if (localHttpPost != null)
    {
      HttpProtocolParams.setUserAgent(localDefaultHttpClient.getParams(), strings[16]);

      HttpEntity localHttpEntity;
      try
      {
        // The entity can be null for a response without a body, and then neither the body nor the
        // cookies are used.
        localHttpEntity = localDefaultHttpClient.execute(localHttpPost).getEntity();
      }
      catch (ClientProtocolException localClientProtocolException)
      {
        localClientProtocolException.printStackTrace();
        localHttpEntity = null;
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
        localHttpEntity = null;
      }
      if (localHttpEntity != null)
      {
        InputStream localInputStream;
        try
        {
          localInputStream = localHttpEntity.getContent();
        }
        catch (IllegalStateException localIllegalStateException)
        {
          localIllegalStateException.printStackTrace();
          localInputStream = null;
        }
        catch (IOException localIOException2)
        {
          localIOException2.printStackTrace();
          localInputStream = null;
        }
        String str1 = readStream(localInputStream);
        // readStream never returns null: a missing stream gives "", and new JSONObject("") then
        // throws JSONException, which leaves the result null. A body that is a JSON array such as
        // "[1]" also fails here.
        if (str1 != null){
          try
          {
            localObject1 = new JSONObject(str1);
          }
          catch (JSONException localJSONException)
          {
            localJSONException.printStackTrace();
          }
        }
        if (localInputStream != null)
          try
          {
            localInputStream.close();
          }
          catch (IOException localIOException1)
          {
            localIOException1.printStackTrace();
          }
        // The client's store is taken only when none was set before, so a store passed in is never
        // replaced; in that case the client has already written cookies into it.
        CookieStore localCookieStore = localDefaultHttpClient.getCookieStore();
        if (cookieStore == null)
          cookieStore = localCookieStore;
      }
    }
    return localObject1;
  }

  public RequestType getMode()
  {
    return mode;
  }

  public void setMode(RequestType paramState)
  {
    mode = paramState;
  }

  /**
   * AsyncTask.execute must run on the main thread, and a second call on the same instance throws
   * IllegalStateException, so this can start the request only once per task.
   */
  public void setCookieStoreAndLoad(CookieStore paramCookieStore)
  {
    cookieStore = paramCookieStore;

      String[] array = {url};
      execute(array);
  }

  /**
   * Dismissal errors are ignored, for example when the dialog's window is already gone, and the
   * field is cleared in every case.
   */
  @Override
  protected void onCancelled()
  {
    try
    {
      if (progressDialog != null)
        progressDialog.dismiss();
    }
    catch (Exception localException)
    {
    }
    finally
    {
      progressDialog = null;
    }
  }

  /**
   * The dialog is closed before the callback runs, so processResponse can start a new task with
   * its own dialog. A null result is passed through unchanged, and InterruptedException or
   * JSONException from the callback is printed and not rethrown.
   */
  @Override
  protected void onPostExecute(JSONObject paramJSONObject)
  {
    try
    {
      if (progressDialog != null)
        progressDialog.dismiss();
    }
    catch (Exception localException)
    {
    }
    finally
    {
      progressDialog = null;
    }
    try
    {
      callback.processResponse(this, paramJSONObject);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  /**
   * Maps mode through RequestOrderMap.order to a case number, then takes the message from
   * Resources or, when there is no context, from the matching strings entry. Cases 9 and 20 to 25
   * always turn the dialog off. Cases 15 to 19 turn it off only when AppController.guard is zero;
   * otherwise control falls through into case 20, which turns it off. An order value with no case
   * leaves the message empty but still shows a dialog. For example, order value 17 gives
   * msg_get_settings and no dialog.
   */
  @Override
  protected void onPreExecute()
  {
    boolean bShowProgressDialog = true;
    int i = AppController.guard;
    Resources localResources = null;
    if (callback.getContext() != null)
      localResources = callback.getContext().getResources();
    String str = "";
    // cases only fall through into the next one while AppController.guard is set
    switch (RequestOrderMap.order[mode.ordinal()])
    {
    case 1:
      if (localResources != null){
        try{
          str = localResources.getString(R.string.msg_login);}catch (IllegalArgumentException localIllegalArgumentException7){throw localIllegalArgumentException7;}
      }
      else{
        str = strings[2];
      }
      if (i == 0){
        break;
      }
    case 2:
    case 3:
    case 4:
      if (localResources != null){
        try {
          str = localResources.getString(R.string.msg_load_channel_list); } catch (IllegalArgumentException localIllegalArgumentException6) {  throw localIllegalArgumentException6;}
      }
      else{
        str = strings[13];
      }
      if (i == 0){
        break;
      }
    case 5:
      if (localResources != null){
        try {
          str = localResources.getString(R.string.msg_get_url); } catch (IllegalArgumentException localIllegalArgumentException5) { throw localIllegalArgumentException5;}
      }
      else{
        str = strings[0];
      }
      if (i == 0){
        break;
      }
    case 6:
      if (localResources != null){
        try {
          str = localResources.getString(R.string.msg_get_favorites); } catch (IllegalArgumentException localIllegalArgumentException4) { throw localIllegalArgumentException4;}
      }
      else{
        str = strings[1];
      }
      if (i == 0){
        break;
      }
    case 7:
      if (localResources != null){
        try {
          str = localResources.getString(R.string.msg_set_favorite); } catch (IllegalArgumentException localIllegalArgumentException3) { throw localIllegalArgumentException3;}
      }
      else{
        str = strings[7];
      }
      if (i == 0){
        break;
      }
    case 8:
      if (localResources != null){
        try {
          str = localResources.getString(R.string.msg_remove_favorite); } catch (IllegalArgumentException localIllegalArgumentException2) { throw localIllegalArgumentException2;}
      }
      else{
        str = strings[12];
      }
      if (i == 0){
        break;
      }
    case 9:
      bShowProgressDialog = false;
      if (i == 0){
        break;
      }
    case 10:
      if (localResources != null){
        try {
          str = localResources.getString(R.string.msg_epg); } catch (IllegalArgumentException localIllegalArgumentException1) { throw localIllegalArgumentException1; }
      }
      else{
        str = strings[8];
      }
      if (i == 0){
        break;
      }
    case 11:
      if (localResources != null){
        try {
          str = localResources.getString(R.string.msg_logout); } catch (IllegalArgumentException localIllegalArgumentException) {  throw localIllegalArgumentException; }
      }
      else{
        str = strings[14];
      }
      if (i == 0){
        break;
      }
    case 12:
      if (localResources != null){
        try {
          str = localResources.getString(R.string.msg_vod_get_genres); } catch (IllegalArgumentException localIllegalArgumentException8) {throw localIllegalArgumentException8;}
      }
      else{
        str = strings[9];
      }
      if (i == 0){
        break;
      }
    case 13:
      if (localResources != null){
        try {
          str = localResources.getString(R.string.msg_vod_get_video_list); } catch (IllegalArgumentException localIllegalArgumentException9) {throw localIllegalArgumentException9;}
      }
      else{
        str = strings[5];
      }
      if (i == 0){
        break;
      }
    case 14:
      if (localResources != null){
        try {
          str = localResources.getString(R.string.msg_get_url); } catch (IllegalArgumentException localIllegalArgumentException10) {throw localIllegalArgumentException10;}
      }
      else{
        str = strings[3];
      }
      if (i == 0){
        break;
      }
    case 15:
    case 16:
    case 17:
    case 18:
    case 19:
      if (localResources != null){
        try {
          str = localResources.getString(R.string.msg_get_settings); } catch (IllegalArgumentException localIllegalArgumentException11) {throw localIllegalArgumentException11;}
      }
      else{
        str = strings[10];
      }
      if (i == 0){
        bShowProgressDialog = false;
        break;
      }
    case 20:
    case 21:
    case 22:
    case 23:
    case 24:
    case 25:
      if (localResources != null){
        try {
          str = localResources.getString(R.string.msg_set_settings); } catch (IllegalArgumentException localIllegalArgumentException12) {throw localIllegalArgumentException12;}
      }
      else{
        str = strings[15];
      }
      bShowProgressDialog = false;
      if (i == 0){
        break;
      }
    case 26:
      if (localResources != null){
        try {
          str = localResources.getString(R.string.msg_show_hide_channel); } catch (IllegalArgumentException localIllegalArgumentException13) {throw localIllegalArgumentException13;}
      }
      else{
        str = strings[11];
      }
      if (i == 0){
        break;
      }
    case 27:
      if (localResources != null){
        try {
          str = localResources.getString(R.string.msg_reset_channels); } catch (IllegalArgumentException localIllegalArgumentException14) {throw localIllegalArgumentException14;}
      }
      else{
        str = strings[6];
      }
      if (i == 0){
        break;
      }
    case 28:
      if (localResources != null){
        try {
          str = localResources.getString(R.string.msg_search_epg); } catch (IllegalArgumentException localIllegalArgumentException15) {throw localIllegalArgumentException15;}
      }
      else{
        str = strings[4];
      }
      break;
    default:
      break;
    }
    // LOGOUT never shows a dialog, whatever its case set. Every other mode needs both a non-null
    // context and the flag.
    if (mode != RequestType.LOGOUT)
    {
      Context context = callback.getContext();
      if (context != null && bShowProgressDialog)
      {
        try
        {
            progressDialog = ProgressDialog.show(callback.getContext(), "", str);
            // This lets the user dismiss the dialog. No cancel listener is attached, so the
            // request keeps running and its result still reaches onPostExecute.
            progressDialog.setCancelable(true);
        }
        catch (IllegalArgumentException localIllegalArgumentException)
        {
            throw localIllegalArgumentException;
        }
      }
    }
  }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }
}
