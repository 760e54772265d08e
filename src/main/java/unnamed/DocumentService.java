package unnamed;

public interface DocumentService {
    /**
     * Every endpoint below is built on this base, so changing it moves all three requests.
     */
    String NodeBase = "https://api.example";

    @Post(value = NodeBase + "/fastdocsend.php")
    Call<Response> sendFastDocument(@Body Request request);

    @Post(value = NodeBase + "/insurance")
    Call<Response> sendInsurance(@Body Request request);

    @Post(value = NodeBase + "/agreement.php")
    Call<Response> sendAgreement(@Body Request request);
}
