/*
 * Retrofit interface declaring three POST calls, each sending a caller-built RequestBody to a
 * fixed path under NodeBase and returning the raw ResponseBody for the caller to parse.
 */
package unnamed;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DocumentService {
    String NodeBase = "https://api.example";

    @POST(value = NodeBase + "/fastdocsend.php")
    Call<ResponseBody> sendFastDocument(@Body RequestBody request);

    @POST(value = NodeBase + "/insurance")
    Call<ResponseBody> sendInsurance(@Body RequestBody request);

    @POST(value = NodeBase + "/agreement.php")
    Call<ResponseBody> sendAgreement(@Body RequestBody request);
}
