/*
 * Binds a list of service centres to RecyclerView rows, one per centre, each inflated from the
 * service centre dialog layout and filled from the centre's getters.
 */
package unnamed;

import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.ServiceCenter;

/**
 * Service centre rows in the layout of the map's detail dialog: type, address, phone and, when
 * present, the website as a link.
 */
public class ServiceCenterAdapter extends RecyclerView.Adapter<ServiceCenterAdapter.Holder> {
    /**
     * The list is kept as passed, not copied, so changes made to it show once the adapter is
     * notified.
     */
    private final List<ServiceCenter> centers;

    public ServiceCenterAdapter(List<ServiceCenter> centers) {
        this.centers = centers;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_service_center, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ServiceCenter center = centers.get(position);
        holder.type.setText(center.getType());
        holder.address.setText(center.getAddress());
        holder.phone.setText(center.getPhone());
        holder.website.setText(center.getWebsite());
        // Linkify runs after setText so that web addresses in the text become clickable link
        // spans.
        Linkify.addLinks(holder.website, Linkify.WEB_URLS);
        // An empty or null website hides the view, and because rows are reused the visibility is
        // set again on every bind.
        holder.website.setVisibility(TextUtils.isEmpty(center.getWebsite()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return centers.size();
    }

    /**
     * Holds the row's four text views, looked up once when the row is inflated.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView type;
        final TextView address;
        final TextView phone;
        final TextView website;

        Holder(View view) {
            super(view);
            type = view.findViewById(R.id.typeView);
            address = view.findViewById(R.id.addressView);
            phone = view.findViewById(R.id.emailInput);
            website = view.findViewById(R.id.websiteView);
        }
    }
}
