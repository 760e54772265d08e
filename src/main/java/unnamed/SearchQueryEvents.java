/*
 * Wraps an AppCompat SearchView's query changes as an Rx 1 Observable, emitting the current query
 * first and clearing the listener when the subscriber unsubscribes.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;

import rx.Observable;
import rx.android.MainThreadSubscription;

/**
 * Query text changes of an AppCompat SearchView as an Rx 1 stream (RxBinding covers only the
 * framework SearchView). The current query is emitted on subscribe.
 */
public final class SearchQueryEvents {

    private SearchQueryEvents() {
    }

    public static Observable<CharSequence> queryTextChanges(SearchView view) {
        return Observable.unsafeCreate(subscriber -> {
            // verifyMainThread throws when subscription happens off the main thread, as the view
            // may only be touched there.
            MainThreadSubscription.verifyMainThread();
            // The view holds a single query listener, so this replaces any set earlier, and a
            // second subscription takes over from the first.
            view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    if (subscriber.isUnsubscribed()) return false;
                    subscriber.onNext(newText);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    view.setOnQueryTextListener(null);
                }
            });
            // The current query is sent only after the listener is in place, so no change between
            // the two steps is lost.
            subscriber.onNext(view.getQuery());
        });
    }
}
