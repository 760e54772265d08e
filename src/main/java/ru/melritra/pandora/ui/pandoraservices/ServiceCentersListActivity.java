/*
 * Lists service centers from runtimeStorage's reference data in a RecyclerView and lets the user
 * narrow them with a toolbar search view. Each search rebuilds the adapter from the full list,
 * keeping centers whose type or address contains the query, ignoring case. Closing the search
 * restores the whole list. initToolbar sets up the list, so recyclerView must be bound before it
 * is called.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.app.SearchManager;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.album.R;

import java.util.ArrayList;
import java.util.List;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.model.domains.types.ServiceCenter;

import unnamed.ColorResolver;
import unnamed.ServiceCenterAdapter;
import unnamed.HorizontalDividerDecoration;
import unnamed.ResultCallback;
import com.jakewharton.rxbinding.view.RxView;

public class ServiceCentersListActivity extends BaseActivity
{

    /**
     * Bound by ServiceCentersListActivity_ just before initToolbar runs; null until then.
     */
    protected RecyclerView recyclerView;

    private ServiceCenterAdapter adapter;
    private SearchView searchView;

    /**
     * Replaces the adapter instead of updating the old one, so every filter pass rebuilds the
     * list's contents from scratch.
     */
    private void showCenters(List<ServiceCenter> centers)
    {
        adapter = new ServiceCenterAdapter(centers);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Matches by substring on lowercased text, so the query "SERV" finds a center of type
     * "Service", and an empty query matches every center. Each center's type and address must be
     * non-null.
     */
    private void filterCenters(String query)
    {
        List<ServiceCenter> currentList = new ArrayList<>();
        for (ServiceCenter center : runtimeStorage.getReferenceData().getServiceCenters()) {
            if (center.getType().toLowerCase().contains(query.toLowerCase())
                    || center.getAddress().toLowerCase().contains(query.toLowerCase())) {
                currentList.add(center);
            }
        }

        showCenters(currentList);
    }

    /**
     * searchView is set in onCreateOptionsMenu, before the close button that calls this is wired.
     * Clearing the query with submit false only changes the text; the full list is then shown
     * explicitly.
     */
    private void resetSearch()
    {
        searchView.clearFocus();
        searchView.setQuery("", false);
        searchView.setIconified(true);
        showCenters(runtimeStorage.getReferenceData().getServiceCenters());
    }

    @Override
    public void initToolbar()
    {
        super.initToolbar();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new HorizontalDividerDecoration.Builder(this)
                .color(ContextCompat.getColor(this, ColorResolver.resolve(2130969642, this)))
                .sizeResId(2131165358)
                .marginResId(2131165359, 2131165359)
                .build());

        // Before any search, the adapter starts with every center from the reference data.
        adapter = new ServiceCenterAdapter(runtimeStorage.getReferenceData().getServiceCenters());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(2131558416, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(2131297097);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Submit filters only for three or more characters, while onQueryTextChange below
                // filters on every change; returning false leaves SearchView's default submit
                // handling in place.
                if (query.length() >= 3) {
                    filterCenters(query);
                }
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText)
            {
                filterCenters(newText);
                return false;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Clicks on the close button go through RxView and reset the list; this wiring exists
            // only on Honeycomb and later.
            ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
            RxView.clicks(closeButton).subscribe((ResultCallback<Void>) v -> {
                resetSearch();
            });
        }

        View searchPlate = searchView.findViewById(R.id.search_plate);
        searchPlate.setBackgroundColor(ContextCompat.getColor(this, ColorResolver.resolve(2130969639, this)));
        searchView.setIconified(true);
        return super.onCreateOptionsMenu(menu);
    }

}
