/*
 * Asks the server for a version number and returns it as an int. getversion builds the
 * "version.php" address from the server name that get_setting supplies, posts one form field,
 * scode, with an empty value through getHttpPost, and parses the reply. getHttpPost is a general
 * helper: it form-encodes the given pairs as UTF-8, sends them by POST and collects the response
 * text. A non-200 status, a protocol error or an I/O error makes it return the string "notconnect"
 * instead of a body.
 */
package easy.saleorder;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class getversion extends Activity {

	int getversion(){



		get_setting get_setting = new get_setting();
		String server = get_setting.getservername();
		// The page name is appended with no separator, so the stored server name has to end with a
		// slash for the address to be valid.
		String url = server + "version.php";

		int version = 0;

		String scode = "";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("scode", scode));
        String resultServer  = getHttpPost(url,params);

        // parseInt does not trim, so the reply must be digits only: a body of "12" gives 12.
        version = Integer.parseInt(resultServer);

        return version;
	}

	public String getHttpPost(String url,List<NameValuePair> params) {
		StringBuilder str = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);

		int timeoutSocket = 20000;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutSocket);

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			HttpResponse response = client.execute(httpPost);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if(statusCode == 200){
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				// readLine drops line breaks, so a reply spread over several lines is joined into
				// one string; for example "1\n2" becomes "12".
				while((line = reader.readLine()) != null){
					str.append(line);
				}
			}else{
				Log.e("Log", "Failed to download result..");
				// Failure is reported through the return value rather than an exception, and both
				// catch blocks below return the same string.
				return "notconnect";
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return "notconnect";
		} catch (IOException e) {
			e.printStackTrace();
			return "notconnect";
		}
		return str.toString();
	}
}
