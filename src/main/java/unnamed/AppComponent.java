/*
 * Declares the Dagger component that makes the app's shared objects from three modules and fills
 * the dependencies of screens and services. Dagger implements only the abstract methods. The
 * concrete inject methods are inherited as written and reach the graph by calling those generated
 * getters. Each inject passes values to static helpers of the target's injector and creates a
 * fresh interactor, loader or presenter on every call, so no two screens share one of these.
 * Activities go through injectBase first, while fragments and services skip it.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

import dagger.Component;
import okhttp3.OkHttpClient;
import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.BaseActivityInjector;
import ru.melritra.pandora.BaseSettingsActivity;
import ru.melritra.pandora.BaseSettingsActivityInjector;
import ru.melritra.pandora.bt.BluetoothControlService;
import ru.melritra.pandora.bt.BluetoothControlServiceInjector;
import ru.melritra.pandora.services.DeviceService;
import ru.melritra.pandora.services.DeviceServiceMembersInjector;
import ru.melritra.pandora.smartwatch.SmartWatchRWService;
import ru.melritra.pandora.smartwatch.SmartWatchRWServiceMembersInjector;
import ru.melritra.pandora.ui.LoginActivity;
import ru.melritra.pandora.ui.LoginActivityInjector;
import ru.melritra.pandora.ui.MainActivity;
import ru.melritra.pandora.ui.MainActivityInjector;
import ru.melritra.pandora.ui.ProfileActivity;
import ru.melritra.pandora.ui.ProfileActivityInjector;
import ru.melritra.pandora.ui.device.AddDeviceActivity;
import ru.melritra.pandora.ui.device.AddDeviceMembersInjector;
import ru.melritra.pandora.ui.device.DevicesActivity;
import ru.melritra.pandora.ui.device.DevicesMembersInjector;
import ru.melritra.pandora.ui.fragments.DeviceFragment;
import ru.melritra.pandora.ui.fragments.DeviceFragment3;
import ru.melritra.pandora.ui.fragments.DeviceFragmentInjector;
import ru.melritra.pandora.ui.fragments.EventFeedFragment;
import ru.melritra.pandora.ui.fragments.EventFeedInteractorInjector;
import ru.melritra.pandora.ui.fragments.FragmentInjector;
import ru.melritra.pandora.ui.fragments.PresenterInjector;
import ru.melritra.pandora.ui.fragments.ServicesFragment;
import ru.melritra.pandora.ui.fragments.SettingsFragment;
import ru.melritra.pandora.ui.fragments.StatsFragment;
import ru.melritra.pandora.ui.fragments.StatsFragmentInjector;
import ru.melritra.pandora.ui.history.CurrentTrackActivity;
import ru.melritra.pandora.ui.history.CurrentTrackActivityMembersInjector;
import ru.melritra.pandora.ui.history.DeviceEventDetailActivity;
import ru.melritra.pandora.ui.history.DeviceEventDetailActivityMembersInjector;
import ru.melritra.pandora.ui.history.DeviceServiceEventDetailActivity;
import ru.melritra.pandora.ui.history.DeviceServiceEventDetailActivityMembersInjector;
import ru.melritra.pandora.ui.history.NavEventDetailActivity;
import ru.melritra.pandora.ui.history.NavEventDetailActivityMembersInjector;
import ru.melritra.pandora.ui.history.StatusBTEventDetailActivity;
import ru.melritra.pandora.ui.history.StatusBtEventDetailActivityMembersInjector;
import ru.melritra.pandora.ui.history.TrackEventDetailActivity;
import ru.melritra.pandora.ui.history.TrackEventDetailActivityMembersInjector;
import ru.melritra.pandora.ui.pandoraservices.AddBalanceActivity;
import ru.melritra.pandora.ui.pandoraservices.AddBalanceActivityInjector;
import ru.melritra.pandora.ui.pandoraservices.AddSystemActivity;
import ru.melritra.pandora.ui.pandoraservices.AddSystemActivityInjector;
import ru.melritra.pandora.ui.pandoraservices.PandoraAssistanceActivity;
import ru.melritra.pandora.ui.pandoraservices.PandoraAssistanceActivityInjector;
import ru.melritra.pandora.ui.pandoraservices.PandoraManagerActivity;
import ru.melritra.pandora.ui.pandoraservices.PandoraManagerActivityInjector;
import ru.melritra.pandora.ui.pandoraservices.PandoraRoamingActivity;
import ru.melritra.pandora.ui.pandoraservices.PandoraRoamingActivityInjector;
import ru.melritra.pandora.ui.pandoraservices.PandoraVipActivity;
import ru.melritra.pandora.ui.pandoraservices.PandoraVipActivityInjector;
import ru.melritra.pandora.ui.pandoraservices.RequestCallActivity;
import ru.melritra.pandora.ui.pandoraservices.RequestCallActivityInjector;
import ru.melritra.pandora.ui.pandoraservices.ServiceCentersActivity;
import ru.melritra.pandora.ui.pandoraservices.ServiceCentersActivityInjector;
import ru.melritra.pandora.ui.pandoraservices.nav08.Nav08CompareTariffActivity;
import ru.melritra.pandora.ui.pandoraservices.nav08.Nav08CompareTariffInjector;
import ru.melritra.pandora.ui.pandoraservices.nav08.PandoraNavActivity;
import ru.melritra.pandora.ui.register.RegisterActivity;
import ru.melritra.pandora.ui.register.RegisterActivityInjector;
import ru.melritra.pandora.ui.register.RestorePasswordActivity;
import ru.melritra.pandora.ui.register.RestorePasswordActivityInjector;
import ru.melritra.pandora.ui.settings.PushRulesSettingsActivity;
import ru.melritra.pandora.ui.settings.PushRulesSettingsInjector;
import ru.melritra.pandora.ui.settings.SystemSettingsActivity;
import ru.melritra.pandora.ui.settings.SystemSettingsInjector;

/**
 * The app's dependency graph. The provision methods are built by Dagger from the modules; each
 * inject method fills the fields of one kind of screen or service through its injector (the
 * loaders and interactors are created per screen), and an activity's inject also fills the
 * BaseActivity fields. Screens and services without an inject method here get none: the smart
 * watch service still lacks types its injector names.
 */
@Singleton
@Component(modules = {AppModule.class, RetrofitFactory.class, DataModule.class})
public abstract class AppComponent {

    // context, getContext and getAppContext ask for the same unqualified Context binding. The same
    // holds for the four AppSession getters and the two Gson getters below. Whether repeated calls
    // share one instance depends on the scope each module gives the binding.
    public abstract Context context();

    public abstract Context getContext();

    public abstract Context getAppContext();

    public abstract AppSession runtimeStorage();

    public abstract AppSession getRuntimeStorage();

    public abstract AppSession getSettingsHolder();

    public abstract AppSession getSessionComponent();

    public abstract Gson gson();

    public abstract Gson getGson();

    public abstract PandoraApi getPandoraApi();

    public abstract ApiClient getApi();

    public abstract Geocoder getGeocoder();

    public abstract WeatherRepository getWeatherRepository();

    public abstract DeviceApi getDeviceApi();

    public abstract CallStateStore getCallStateStore();

    // The HTTP client and executor are handed straight to DeviceService and to no other target
    // here.
    public abstract OkHttpClient getHttpClient();

    public abstract ExecutorService getExecutor();

    /**
     * The fields every BaseActivity has; BaseActivity fills them itself when its subclass is not
     * injected before it is created.
     */
    public void injectBase(BaseActivity target) {
        // Every activity inject below calls this first, so the base fields are set before the
        // screen's own.
        BaseActivityInjector.injectRuntimeStorage(target, getRuntimeStorage());
        BaseActivityInjector.injectGson(target, getGson());
        BaseActivityInjector.injectDeviceApi(target, getDeviceApi());
    }

    public void inject(LoginActivity target) {
        injectBase(target);
        // The login screen gets three new interactors, each built with the graph's Context; they
        // are separate objects from the ones made for the register and profile screens.
        LoginActivityInjector.injectLoginInteractor(target, new LoginInteractor(getContext()));
        LoginActivityInjector.injectTokenInteractor(target, new TokenInteractor(getContext()));
        LoginActivityInjector.injectProfileInteractor(target, new ProfileInteractor(getContext()));
    }

    public void inject(RegisterActivity target) {
        injectBase(target);
        RegisterActivityInjector.injectRegisterInteractor(target, new RegisterInteractor(getContext()));
        RegisterActivityInjector.injectTokenInteractor(target, new TokenInteractor(getContext()));
    }

    public void inject(RestorePasswordActivity target) {
        injectBase(target);
        RestorePasswordActivityInjector.injectDependency(target, new RestorePasswordInteractor(getContext()));
    }

    public void inject(DevicesActivity target) {
        injectBase(target);
        DevicesMembersInjector.injectDevicesInteractor(target, new DevicesInteractor(getContext()));
        DevicesMembersInjector.injectRemoveInteractor(target, new RemoveDevicesInteractor(getContext()));
    }

    public void inject(AddDeviceActivity target) {
        injectBase(target);
        // The add-device screen's field setters take an AddDeviceInteractor and a
        // TransferInteractor under the names repository and settings store.
        AddDeviceMembersInjector.injectRepository(target, new AddDeviceInteractor(getContext()));
        AddDeviceMembersInjector.injectSettingsStore(target, new TransferInteractor(getContext()));
    }

    public void inject(MainActivity target) {
        injectBase(target);
        // Of the objects built here, the connection monitor is the only one that takes the session
        // as well as the Context.
        MainActivityInjector.injectConnectionMonitor(target, new ConnectionMonitor(getContext(), getRuntimeStorage()));
        MainActivityInjector.injectTrackingMonitor(target, new TrackingMonitor());
    }

    public void inject(ProfileActivity target) {
        injectBase(target);
        ProfileActivityInjector.injectProfileInteractor(target, new ProfileInteractor(getContext()));
        ProfileActivityInjector.injectSaveInteractor(target, new SaveInteractor(getContext()));
        ProfileActivityInjector.injectDeleteInteractor(target, new DeleteInteractor(getContext()));
        ProfileActivityInjector.injectPinInteractor(target, new PinInteractor(getContext()));
    }

    public void inject(CurrentTrackActivity target) {
        injectBase(target);
        // The event and track detail screens take the geocoder from the graph instead of a new
        // object, unlike the interactors.
        CurrentTrackActivityMembersInjector.injectGeocoder(target, getGeocoder());
    }

    public void inject(DeviceEventDetailActivity target) {
        injectBase(target);
        DeviceEventDetailActivityMembersInjector.injectGeocoder(target, getGeocoder());
    }

    public void inject(NavEventDetailActivity target) {
        injectBase(target);
        NavEventDetailActivityMembersInjector.injectGeocoder(target, getGeocoder());
    }

    public void inject(StatusBTEventDetailActivity target) {
        injectBase(target);
        // This injector calls the geocoder field event detail.
        StatusBtEventDetailActivityMembersInjector.injectEventDetail(target, getGeocoder());
    }

    public void inject(DeviceServiceEventDetailActivity target) {
        injectBase(target);
        // This screen's presenter field gets a new GeoZoneInteractor rather than the geocoder the
        // other detail screens get.
        DeviceServiceEventDetailActivityMembersInjector.injectPresenter(target, new GeoZoneInteractor(getContext()));
    }

    public void inject(TrackEventDetailActivity target) {
        injectBase(target);
        TrackEventDetailActivityMembersInjector.injectTrackDetail(target, getGeocoder());
        // Track detail gets both the graph's geocoder and a new TrackInteractor.
        TrackEventDetailActivityMembersInjector.injectTrackLocation(target, new TrackInteractor(getContext()));
    }

    public void inject(BaseSettingsActivity target) {
        injectBase(target);
        // Loading and saving go through two separate objects. This SettingsUpdater is a different
        // instance from the one DeviceFragment3 gets.
        BaseSettingsActivityInjector.injectLoadInteractor(target, new DeviceSettingsInteractor(getContext()));
        BaseSettingsActivityInjector.injectSaveInteractor(target, new SettingsUpdater(getContext()));
    }

    public void inject(SystemSettingsActivity target) {
        injectBase(target);
        // SettingsManager is the one object here built with no Context.
        SystemSettingsInjector.injectSystemField(target, new SettingsManager());
    }

    public void inject(PushRulesSettingsActivity target) {
        injectBase(target);
        PushRulesSettingsInjector.injectRulesRepository(target, new LoadRulesEventsUseCase(getContext()));
        PushRulesSettingsInjector.injectRulesService(target, new RulesService(getContext()));
    }

    public void inject(AddBalanceActivity target) {
        injectBase(target);
        AddBalanceActivityInjector.inject(target, new AddBalancePresenter(getContext()));
    }

    public void inject(AddSystemActivity target) {
        injectBase(target);
        // AddSystemActivityInjector.inject is overloaded, and Java picks the overload by argument
        // type, so these two calls fill different fields. This is the only screen here given
        // PaidBundleLoader2 instead of PaidBundleLoader.
        AddSystemActivityInjector.inject(target, new BundlePurchaser(getContext()));
        AddSystemActivityInjector.inject(target, new PaidBundleLoader2(getContext()));
    }

    public void inject(PandoraAssistanceActivity target) {
        injectBase(target);
        // The assistance, manager, roaming and VIP screens get the same purchaser and loader pair,
        // each with its own new instances.
        PandoraAssistanceActivityInjector.inject(target, new BundlePurchaser(getContext()));
        PandoraAssistanceActivityInjector.inject(target, new PaidBundleLoader(getContext()));
    }

    public void inject(PandoraManagerActivity target) {
        injectBase(target);
        PandoraManagerActivityInjector.inject(target, new BundlePurchaser(getContext()));
        PandoraManagerActivityInjector.inject(target, new PaidBundleLoader(getContext()));
    }

    public void inject(PandoraRoamingActivity target) {
        injectBase(target);
        PandoraRoamingActivityInjector.inject(target, new BundlePurchaser(getContext()));
        PandoraRoamingActivityInjector.inject(target, new PaidBundleLoader(getContext()));
    }

    public void inject(PandoraVipActivity target) {
        injectBase(target);
        PandoraVipActivityInjector.inject(target, new BundlePurchaser(getContext()));
        PandoraVipActivityInjector.inject(target, new PaidBundleLoader(getContext()));
    }

    public void inject(Nav08CompareTariffActivity target) {
        injectBase(target);
        // The tariff comparison screen gets the same loader and purchaser pair through named
        // injector methods.
        Nav08CompareTariffInjector.injectBundlesPresenter(target, new PaidBundleLoader(getContext()));
        Nav08CompareTariffInjector.injectBuyPresenter(target, new BundlePurchaser(getContext()));
    }

    public void inject(PandoraNavActivity target) {
        // This activity gets only the base fields.
        injectBase(target);
    }

    public void inject(RequestCallActivity target) {
        injectBase(target);
        RequestCallActivityInjector.inject(target, new PostBackCallUseCase(getContext()));
    }

    public void inject(ServiceCentersActivity target) {
        injectBase(target);
        ServiceCentersActivityInjector.inject(target, new ServiceCentersLoader(getContext()));
    }

    public void inject(DeviceFragment target) {
        // Fragments are not BaseActivity, so injectBase is not called. The geocoder serves as the
        // address resolver and the weather repository as the temperature resolver. The sound
        // player, polling task and command sender are made new for each fragment.
        FragmentInjector.injectSoundPlayer(target, new SoundPlayer(getContext()));
        FragmentInjector.injectAddressResolver(target, getGeocoder());
        FragmentInjector.injectTemperatureResolver(target, getWeatherRepository());
        FragmentInjector.injectPollingTask(target, new PollingTask());
        FragmentInjector.injectCommandSender(target, new CommandSender(getContext()));
    }

    public void inject(DeviceFragment3 target) {
        // The settings loader and updater are new for each fragment, while the geocoder comes from
        // the graph.
        DeviceFragmentInjector.injectSettingsLoader(target, new SettingsLoader(getContext()));
        DeviceFragmentInjector.injectSettingsUpdater(target, new SettingsUpdater(getContext()));
        DeviceFragmentInjector.injectGeocoder(target, getGeocoder());
    }

    public void inject(EventFeedFragment target) {
        // Each feed fragment gets its own new LentaLoader.
        EventFeedInteractorInjector.injectInteractor(target, new LentaLoader(getContext()));
    }

    public void inject(StatsFragment target) {
        StatsFragmentInjector.injectPresenter(target, new StatsPresenter(getContext()));
    }

    public void inject(ServicesFragment target) {
        // The services fragment receives a PaidBundleLoader through the shared presenter injector.
        PresenterInjector.injectPresenter(target, new PaidBundleLoader(getContext()));
    }

    /**
     * The settings list needs only what BaseFragment sets itself.
     */
    public void inject(SettingsFragment target) {
    }

    public void inject(DeviceService target) {
        // DeviceService gets the session, Gson, HTTP client and executor from the graph, plus a
        // new CommandSender and DeviceCache. Its CommandSender is a separate object from the one
        // DeviceFragment gets.
        DeviceServiceMembersInjector.injectAppSession(target, getRuntimeStorage());
        DeviceServiceMembersInjector.injectGson(target, getGson());
        DeviceServiceMembersInjector.injectHttpClient(target, getHttpClient());
        DeviceServiceMembersInjector.injectExecutorService(target, getExecutor());
        DeviceServiceMembersInjector.injectCommandSender(target, new CommandSender(getContext()));
        DeviceServiceMembersInjector.injectDeviceCache(target, new DeviceCache(getContext()));
    }

    public void inject(SmartWatchRWService target) {
        // The session goes into the field named device manager, and the call state store comes
        // from the graph.
        SmartWatchRWServiceMembersInjector.injectDeviceManager(target, getRuntimeStorage());
        SmartWatchRWServiceMembersInjector.injectCallState(target, getCallStateStore());
    }

    public void inject(BluetoothControlService target) {
        BluetoothControlServiceInjector.injectAppSession(target, getRuntimeStorage());
        BluetoothControlServiceInjector.injectGson(target, getGson());
        // getSharedPreferences returns the same preferences for the same name, so each injected
        // service instance sees values an earlier one wrote; MODE_PRIVATE keeps the file to this
        // app.
        BluetoothControlServiceInjector.injectPrefs(target,
                getContext().getSharedPreferences("BluetoothControlService", Context.MODE_PRIVATE));
    }
}
