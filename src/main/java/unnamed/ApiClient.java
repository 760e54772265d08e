package unnamed;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import ru.melritra.pandora.model.domains.json.BaseResult;

/**
 * The app component's API for the calls made outside the loaders: the push token registration and
 * the document uploads (insurance request, Sputnik agreement, documents sent from the services
 * screen).
 */
public class ApiClient {
    private final PandoraApi api;
    private final DocumentService documents;

    public ApiClient(PandoraApi api, DocumentService documents) {
        this.api = api;
        this.documents = documents;
    }

    public GeocodeCall<BaseResult> updateMobileToken(String token, String mobileId) {
        return api.updateMobileToken(token, mobileId);
    }

    public Call<ResponseBody> request(MultipartBody body) {
        return documents.sendFastDocument(body);
    }

    public Call<ResponseBody> sendSputnikForm(MultipartBody body) {
        return documents.sendAgreement(body);
    }

    public Call<ResponseBody> uploadForm(MultipartBody body) {
        return documents.sendInsurance(body);
    }
}
