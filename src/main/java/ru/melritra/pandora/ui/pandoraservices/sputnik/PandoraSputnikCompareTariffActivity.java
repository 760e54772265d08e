/*
 * Shows the tariff list and starts the purchase flow. initToolbar sets up a vertical list with
 * themed dividers and an adapter; tapping an item shows its title and subtitle in a dialog.
 * Tapping a button starts a fresh PhotoStorage holding the chosen tariff name, stores it in
 * runtimeStorage and opens the offer screen.
 */
package ru.melritra.pandora.ui.pandoraservices.sputnik;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.R;

import unnamed.AlertDialogs;
import unnamed.AssistanceAdapter;
import unnamed.ColorResolver;
import unnamed.HorizontalDividerDecoration;
import unnamed.PhotoStorage;

public class PandoraSputnikCompareTariffActivity extends BaseActivity {

	protected RecyclerView recyclerView;

	private AssistanceAdapter adapter;

	@Override
	public void initToolbar() {
		super.initToolbar();
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new HorizontalDividerDecoration.Builder(this).color(ContextCompat.getColor(this,
				ColorResolver.resolveAttribute(R.attr.services_background,
						this)))
				.sizeResId(R.drawable.divider_bold)
				.marginResId(R.drawable.divider_margin, R.drawable.divider_margin)
				.build());
		adapter = new AssistanceAdapter();
		adapter.setListener(new AssistanceAdapter.OnAssistanceListener() {

			@Override
			public void onItemClick(String title, String subTitle) {
				new AlertDialogs.Builder(PandoraSputnikCompareTariffActivity.this)
						.title(title)
						.content(subTitle)
						.cancelable(true)
						.positiveText(android.R.string.ok)
						.show();
			}

			@Override
			public void onButtonClick(int tag) {
				// A new PhotoStorage replaces any earlier one in runtimeStorage, so data left from
				// a previous pass through the flow is dropped.
				PhotoStorage photoStorage = new PhotoStorage();
				// Tag 0 selects the first name; any other tag selects the VIP one.
				photoStorage.setTariffName(tag == 0 ? "Pandora-\u0421\u041f\u0423\u0422\u041d\u0418\u041a"
						: "Pandora-\u0421\u041f\u0423\u0422\u041d\u0418\u041a VIP");
				runtimeStorage.setPhotoStorage(photoStorage);
				startActivity(PandoraSputnikOfertaActivity_.builder(PandoraSputnikCompareTariffActivity.this)
						.build());
			}
		});
		recyclerView.setAdapter(adapter);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		skipTheme = true;
		super.onCreate(savedInstanceState);
		pinEnabled = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Set after the base onPause so the flag is false once onPause returns, whatever the base
		// did.
		pinEnabled = false;
	}
}
