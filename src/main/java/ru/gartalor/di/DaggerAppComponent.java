/*
 * Builds and holds the application's object graph. The nested Builder collects the App and the
 * application Context, and build() creates the component, whose constructor wires every provider
 * once in initialize. Shared services (preferences, auth data, HTTP client, Moshi, Retrofit, the
 * auth API, file storage, FileManager, the view-model factory and the event bus) sit behind
 * caching providers, so each is created on first use and then reused, while view models are built
 * anew on each request. inject(App) gives the App dispatching injectors backed by a class-keyed
 * map of ten screen subcomponent factories. When a screen is injected, its factory creates a small
 * subcomponent whose inject method copies the shared objects into that screen's fields.
 */
package ru.gartalor.di;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.squareup.moshi.Moshi;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import ru.gartalor.App;
import ru.gartalor.App_MembersInjector;
import ru.gartalor.EventBus;
import ru.gartalor.EventBus_Factory;
import ru.gartalor.data.api.ApiModule;
import ru.gartalor.data.api.ApiModule_ProvideAuthApiFactory;
import ru.gartalor.data.api.ApiModule_ProvideMainRetrofitFactory;
import ru.gartalor.data.api.AuthApi;
import ru.gartalor.data.local.auth.AuthData;
import ru.gartalor.data.local.auth.AuthDataAccess;
import ru.gartalor.data.local.auth.AuthDataAccess_Factory;
import ru.gartalor.data.local.file.FileManager;
import ru.gartalor.data.local.file.FileManager_Factory;
import ru.gartalor.data.local.file.RawByteFileStorage;
import ru.gartalor.data.local.file.StoredFileIdManager;
import ru.gartalor.data.local.file.StoredFileIdManager_Factory;
import ru.gartalor.di.ActivityModule_ContributeAuthActivity.AuthActivitySubcomponent;
import ru.gartalor.di.ActivityModule_ContributeBaseSingleFragmentActivity.BaseSingleFragmentActivitySubcomponent;
import ru.gartalor.di.ActivityModule_ContributeBaseToolbarActivity.BaseToolbarActivitySubcomponent;
import ru.gartalor.di.ActivityModule_ContributeEventDetailsActivity.EventDetailsActivitySubcomponent;
import ru.gartalor.di.ActivityModule_ContributeEventDetailsFragment.EventDetailsFragmentSubcomponent;
import ru.gartalor.di.ActivityModule_ContributeLoginFragment.LoginFragmentSubcomponent;
import ru.gartalor.di.ActivityModule_ContributeMainActivity.MainActivitySubcomponent;
import ru.gartalor.di.ActivityModule_ContributeProfileFragment.ProfileFragmentSubcomponent;
import ru.gartalor.di.ActivityModule_ContributeScanBarcodeActivity.ScanBarcodeActivitySubcomponent;
import ru.gartalor.di.ActivityModule_ContributeStartActivity.StartActivitySubcomponent;
import ru.gartalor.ui.auth.AuthActivity;
import ru.gartalor.ui.auth.AuthViewModel;
import ru.gartalor.ui.auth.AuthViewModel_Factory;
import ru.gartalor.ui.auth.login.LoginFragment;
import ru.gartalor.ui.auth.login.LoginViewModel;
import ru.gartalor.ui.auth.login.LoginViewModel_Factory;
import ru.gartalor.ui.common.BaseActivity_MembersInjector;
import ru.gartalor.ui.common.BaseMvvmFragment_MembersInjector;
import ru.gartalor.ui.common.BaseSingleFragmentActivity;
import ru.gartalor.ui.common.BaseToolbarActivity;
import ru.gartalor.ui.common.UiSingletonAccess;
import ru.gartalor.ui.common.UiSingletonAccess_Factory;
import ru.gartalor.ui.event.EventDetailsActivity;
import ru.gartalor.ui.event.EventDetailsFragment;
import ru.gartalor.ui.event.EventDetailsViewModel;
import ru.gartalor.ui.event.EventDetailsViewModel_Factory;
import ru.gartalor.ui.main.MainActivity;
import ru.gartalor.ui.main.MainViewModel;
import ru.gartalor.ui.main.MainViewModel_Factory;
import ru.gartalor.ui.profile.ProfileFragment;
import ru.gartalor.ui.profile.ProfileViewModel;
import ru.gartalor.ui.profile.ProfileViewModel_Factory;
import ru.gartalor.ui.scan.barcode.ScanBarcodeActivity;
import ru.gartalor.ui.scan.barcode.ScanBarcodeActivity_MembersInjector;
import ru.gartalor.ui.start.StartActivity;

/**
 * The unchecked and rawtypes suppression covers the raw Provider casts in the map builders below,
 * where each typed provider is widened to the map's shared value type.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
  // One provider per screen subcomponent factory; each is an anonymous Provider set in initialize
  // whose get() returns a new, stateless factory, and together the ten fill the class-keyed map
  // used for activity and fragment injection.
  private Provider<BaseToolbarActivitySubcomponent.Factory>
      baseToolbarActivitySubcomponentFactoryProvider;

  private Provider<BaseSingleFragmentActivitySubcomponent.Factory>
      baseSingleFragmentActivitySubcomponentFactoryProvider;

  private Provider<AuthActivitySubcomponent.Factory> authActivitySubcomponentFactoryProvider;

  private Provider<LoginFragmentSubcomponent.Factory> loginFragmentSubcomponentFactoryProvider;

  private Provider<MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<StartActivitySubcomponent.Factory> startActivitySubcomponentFactoryProvider;

  private Provider<EventDetailsActivitySubcomponent.Factory>
      eventDetailsActivitySubcomponentFactoryProvider;

  private Provider<ScanBarcodeActivitySubcomponent.Factory>
      scanBarcodeActivitySubcomponentFactoryProvider;

  private Provider<EventDetailsFragmentSubcomponent.Factory>
      eventDetailsFragmentSubcomponentFactoryProvider;

  private Provider<ProfileFragmentSubcomponent.Factory> profileFragmentSubcomponentFactoryProvider;

  // Holds the Context given to the builder; every get() returns that same object, and it is the
  // root on which the preferences, UI singleton, file storage and FileManager providers depend.
  private Provider<Context> appContextProvider;

  // Cached by DoubleCheck: the first call to ensureLoadedUiSingletonAccess builds the instance and
  // later calls return that same one.
  private Provider<UiSingletonAccess> uiSingletonAccessProvider;

  // This field and the next several are assigned inside nested argument expressions in initialize
  // rather than in statements of their own, so each becomes non-null only once the enclosing
  // expression has run.
  private Provider<AuthDataAccess> authDataAccessProvider;

  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<AuthData> providesAuthDataProvider;

  private Provider<Moshi> provideMoshiProvider;

  private Provider<AuthApi> provideAuthApiProvider;

  private Provider<Retrofit> provideMainRetrofitProvider;

  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  // Not cached, unlike the shared services: each get() builds a new LoginViewModel, and the same
  // holds for the profile, event-details and main view-model providers below.
  private Provider<LoginViewModel> loginViewModelProvider;

  private Provider<StoredFileIdManager> storedFileIdManagerProvider;

  private Provider<RawByteFileStorage> providesRawByteFileStorageProvider;

  private Provider<ProfileViewModel> profileViewModelProvider;

  private Provider<FileManager> fileManagerProvider;

  private Provider<EventDetailsViewModel> eventDetailsViewModelProvider;

  private Provider<MainViewModel> mainViewModelProvider;

  // Maps each ViewModel class to the provider that builds it; the map holds providers rather than
  // instances, and the injecting factory receives the whole map.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      mapOfClassOfAndProviderOfViewModelProvider;

  // Cached, so every activity and fragment injected below receives the same factory object.
  private Provider<InjectingViewModelFactory> injectingViewModelFactoryProvider;

  // A single cached EventBus, handed to every fragment injected through the LoginFragment,
  // EventDetailsFragment and ProfileFragment subcomponents, so all of them hold one bus.
  private Provider<EventBus> eventBusProvider;

  // All wiring happens once, here; the two modules are fresh instances supplied by the builder,
  // and the App and context are passed straight on to initialize.
  private DaggerAppComponent(
      ApiModule apiModuleParam, DataModule dataModuleParam, App seedInstance, Context appContext) {

    initialize(apiModuleParam, dataModuleParam, seedInstance, appContext);
  }

  // The caller must supply both seedInstance and appContext before build(), or build() throws.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Rebuilt on every call, so each dispatching injector gets its own map. The ten entries pair
  // each injectable activity or fragment class with the provider of its subcomponent factory, and
  // the expected size of 10 matches that count. Adding a screen means adding a field, initializing
  // it, and adding an entry here, keeping the size in step.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(10)
        .put(BaseToolbarActivity.class, (Provider) baseToolbarActivitySubcomponentFactoryProvider)
        .put(
            BaseSingleFragmentActivity.class,
            (Provider) baseSingleFragmentActivitySubcomponentFactoryProvider)
        .put(AuthActivity.class, (Provider) authActivitySubcomponentFactoryProvider)
        .put(LoginFragment.class, (Provider) loginFragmentSubcomponentFactoryProvider)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
        .put(StartActivity.class, (Provider) startActivitySubcomponentFactoryProvider)
        .put(EventDetailsActivity.class, (Provider) eventDetailsActivitySubcomponentFactoryProvider)
        .put(ScanBarcodeActivity.class, (Provider) scanBarcodeActivitySubcomponentFactoryProvider)
        .put(EventDetailsFragment.class, (Provider) eventDetailsFragmentSubcomponentFactoryProvider)
        .put(ProfileFragment.class, (Provider) profileFragmentSubcomponentFactoryProvider)
        .build();
  }

  // The dispatching injector resolves a factory by the concrete class of the object it injects, so
  // only classes keyed in the map can be injected through it; the second argument, an empty map,
  // adds no string-keyed entries.
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
  }

  // Uses the same class-keyed map as the activity injector; a new map and injector are created on
  // each call, and injectApp calls this once per App injection.
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
  }

  // Built the same way as the service injector, from a fresh copy of the ten-entry map.
  private DispatchingAndroidInjector<BroadcastReceiver>
      getDispatchingAndroidInjectorOfBroadcastReceiver() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
  }

  // Statement order matters: a provider field may only be passed to a factory after it has been
  // set, because a field read earlier would still be null when handed over.
  private void initialize(
      final ApiModule apiModuleParam,
      final DataModule dataModuleParam,
      final App seedInstance,
      final Context appContext) {
    // Each anonymous provider returns a new factory on every get(); the factories hold no state,
    // so nothing is cached for the subcomponents.
    this.baseToolbarActivitySubcomponentFactoryProvider =
        new Provider<BaseToolbarActivitySubcomponent.Factory>() {
          @Override
          public BaseToolbarActivitySubcomponent.Factory get() {
            return new BaseToolbarActivitySubcomponentFactory();
          }
        };
    this.baseSingleFragmentActivitySubcomponentFactoryProvider =
        new Provider<BaseSingleFragmentActivitySubcomponent.Factory>() {
          @Override
          public BaseSingleFragmentActivitySubcomponent.Factory get() {
            return new BaseSingleFragmentActivitySubcomponentFactory();
          }
        };
    this.authActivitySubcomponentFactoryProvider =
        new Provider<AuthActivitySubcomponent.Factory>() {
          @Override
          public AuthActivitySubcomponent.Factory get() {
            return new AuthActivitySubcomponentFactory();
          }
        };
    this.loginFragmentSubcomponentFactoryProvider =
        new Provider<LoginFragmentSubcomponent.Factory>() {
          @Override
          public LoginFragmentSubcomponent.Factory get() {
            return new LoginFragmentSubcomponentFactory();
          }
        };
    this.mainActivitySubcomponentFactoryProvider =
        new Provider<MainActivitySubcomponent.Factory>() {
          @Override
          public MainActivitySubcomponent.Factory get() {
            return new MainActivitySubcomponentFactory();
          }
        };
    this.startActivitySubcomponentFactoryProvider =
        new Provider<StartActivitySubcomponent.Factory>() {
          @Override
          public StartActivitySubcomponent.Factory get() {
            return new StartActivitySubcomponentFactory();
          }
        };
    this.eventDetailsActivitySubcomponentFactoryProvider =
        new Provider<EventDetailsActivitySubcomponent.Factory>() {
          @Override
          public EventDetailsActivitySubcomponent.Factory get() {
            return new EventDetailsActivitySubcomponentFactory();
          }
        };
    this.scanBarcodeActivitySubcomponentFactoryProvider =
        new Provider<ScanBarcodeActivitySubcomponent.Factory>() {
          @Override
          public ScanBarcodeActivitySubcomponent.Factory get() {
            return new ScanBarcodeActivitySubcomponentFactory();
          }
        };
    this.eventDetailsFragmentSubcomponentFactoryProvider =
        new Provider<EventDetailsFragmentSubcomponent.Factory>() {
          @Override
          public EventDetailsFragmentSubcomponent.Factory get() {
            return new EventDetailsFragmentSubcomponentFactory();
          }
        };
    this.profileFragmentSubcomponentFactoryProvider =
        new Provider<ProfileFragmentSubcomponent.Factory>() {
          @Override
          public ProfileFragmentSubcomponent.Factory get() {
            return new ProfileFragmentSubcomponentFactory();
          }
        };
    // Wraps the builder's context so it can be passed where a Provider is expected; each get()
    // returns the same object.
    this.appContextProvider = InstanceFactory.create(appContext);
    // DoubleCheck caches the first instance, so UiSingletonAccess is built once, from the app
    // context.
    this.uiSingletonAccessProvider =
        DoubleCheck.provider(UiSingletonAccess_Factory.create(appContextProvider));
    // Read inside out: shared preferences from the app context feed AuthDataAccess, which feeds
    // AuthData, which feeds the OkHttpClient. Each step is cached, and its field is assigned as a
    // side effect, so providesAuthDataProvider and providesSharedPreferencesProvider are ready for
    // every statement below.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            DataModule_ProvideOkHttpClientFactory.create(
                dataModuleParam,
                providesAuthDataProvider =
                    DoubleCheck.provider(
                        DataModule_ProvidesAuthDataFactory.create(
                            dataModuleParam,
                            authDataAccessProvider =
                                DoubleCheck.provider(
                                    AuthDataAccess_Factory.create(
                                        providesSharedPreferencesProvider =
                                            DoubleCheck.provider(
                                                DataModule_ProvidesSharedPreferencesFactory.create(
                                                    dataModuleParam, appContextProvider))))))));
    // Must be set before the next statement, which passes it to the Retrofit builder and,
    // directly, to the login view model; later view models read it too.
    this.provideMoshiProvider =
        DoubleCheck.provider(DataModule_ProvideMoshiFactory.create(dataModuleParam));
    // The nested chain turns the cached OkHttpClient and Moshi into a cached Retrofit.Builder,
    // then the main Retrofit, then the AuthApi, assigning each field on the way; because
    // provideOkHttpClientProvider and provideMoshiProvider are read here, the two statements above
    // must stay before this one.
    this.loginViewModelProvider =
        LoginViewModel_Factory.create(
            provideAuthApiProvider =
                DoubleCheck.provider(
                    ApiModule_ProvideAuthApiFactory.create(
                        apiModuleParam,
                        provideMainRetrofitProvider =
                            DoubleCheck.provider(
                                ApiModule_ProvideMainRetrofitFactory.create(
                                    apiModuleParam,
                                    provideRetrofitBuilderProvider =
                                        DoubleCheck.provider(
                                            DataModule_ProvideRetrofitBuilderFactory.create(
                                                dataModuleParam,
                                                provideOkHttpClientProvider,
                                                provideMoshiProvider)))))),
            providesAuthDataProvider,
            provideMoshiProvider);
    // Depends on the shared-preferences provider set inside the OkHttpClient chain, so this
    // statement has to follow that one.
    this.storedFileIdManagerProvider =
        DoubleCheck.provider(StoredFileIdManager_Factory.create(providesSharedPreferencesProvider));
    // Cached file storage built from the app context and the stored file id manager; the profile,
    // event-details and main view models all receive this same provider.
    this.providesRawByteFileStorageProvider =
        DoubleCheck.provider(
            DataModule_ProvidesRawByteFileStorageFactory.create(
                dataModuleParam, appContextProvider, storedFileIdManagerProvider));
    // A new view model per get(), but its auth data, auth API and file storage arguments come from
    // cached providers, so every instance shares those objects.
    this.profileViewModelProvider =
        ProfileViewModel_Factory.create(
            providesAuthDataProvider, provideAuthApiProvider, providesRawByteFileStorageProvider);
    // Cached FileManager built from the app context and auth data; the event-details view model
    // and ScanBarcodeActivity get the same instance.
    this.fileManagerProvider =
        DoubleCheck.provider(FileManager_Factory.create(appContextProvider, providesAuthDataProvider));
    // Reads fileManagerProvider, so this statement must follow the one above it.
    this.eventDetailsViewModelProvider =
        EventDetailsViewModel_Factory.create(
            provideAuthApiProvider,
            providesAuthDataProvider,
            providesRawByteFileStorageProvider,
            provideMoshiProvider,
            fileManagerProvider);
    // Same sharing rule: a new MainViewModel on each request, built over the cached API, auth
    // data, Moshi and file storage.
    this.mainViewModelProvider =
        MainViewModel_Factory.create(
            provideAuthApiProvider,
            providesAuthDataProvider,
            provideMoshiProvider,
            providesRawByteFileStorageProvider);
    // Five entries, matching the expected size of 5; AuthViewModel_Factory.create() takes no
    // arguments, so that view model draws nothing from this graph. Since the values are providers,
    // each lookup can yield a fresh view model while the map itself stays fixed.
    this.mapOfClassOfAndProviderOfViewModelProvider =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(5)
            .put(AuthViewModel.class, (Provider) AuthViewModel_Factory.create())
            .put(LoginViewModel.class, (Provider) loginViewModelProvider)
            .put(ProfileViewModel.class, (Provider) profileViewModelProvider)
            .put(EventDetailsViewModel.class, (Provider) eventDetailsViewModelProvider)
            .put(MainViewModel.class, (Provider) mainViewModelProvider)
            .build();
    // Must come after the map statement because it takes the map provider; DoubleCheck keeps one
    // factory for the whole component.
    this.injectingViewModelFactoryProvider =
        DoubleCheck.provider(
            InjectingViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    // EventBus_Factory takes no arguments; DoubleCheck keeps one shared bus for all fragment
    // subcomponents.
    this.eventBusProvider = DoubleCheck.provider(EventBus_Factory.create());
  }

  // Hands the App its activity, service and broadcast receiver injectors, all drawn from this
  // component's subcomponent map.
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  // The first call creates the cached UiSingletonAccess from the app context; later calls return
  // the same instance.
  @Override
  public UiSingletonAccess ensureLoadedUiSingletonAccess() {
    return uiSingletonAccessProvider.get();
  }

  // Each setter receives its own new dispatching injector, though all three are backed by the same
  // ten subcomponent factories; the instance is returned unchanged.
  private App injectApp(App instance) {
    App_MembersInjector.injectActivityInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    App_MembersInjector.injectServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    App_MembersInjector.injectBroadcastReceiverInjector(
        instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    return instance;
  }

  // Collects the two required inputs; both setters reject null at once through checkNotNull, and
  // build() rejects an input that was never set, so a component is never made without an App and a
  // Context.
  private static final class Builder extends AppComponent.Builder {

    private Context appContext;

    private App seedInstance;

    /**
     * Returns nothing, unlike appContext, so this call cannot be chained.
     */
    @Override
    public void seedInstance(App instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public DaggerAppComponent.Builder appContext(Context context) {

      this.appContext = Preconditions.checkNotNull(context);
      return this;
    }

    /**
     * For example, appContext(ctx) followed by build() without seedInstance fails at the first
     * requirement check, before any component is created.
     */
    @Override
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, App.class);
      Preconditions.checkBuilderRequirement(appContext, Context.class);
      // Each build() makes new ApiModule and DataModule instances, so two separately built
      // components share no cached objects.
      return new DaggerAppComponent(new ApiModule(), new DataModule(), seedInstance, appContext);
    }
  }
  
  // Each factory checks the screen instance is non-null and returns a fresh subcomponent; the nine
  // factories below follow the same pattern for their own screen types.
  private final class BaseToolbarActivitySubcomponentFactory
      implements BaseToolbarActivitySubcomponent.Factory {
    @Override
    public BaseToolbarActivitySubcomponent create(BaseToolbarActivity instance) {
      Preconditions.checkNotNull(instance);
      return new BaseToolbarActivitySubcomponentImpl(instance);
    }
  }

  private final class BaseSingleFragmentActivitySubcomponentFactory
      implements BaseSingleFragmentActivitySubcomponent.Factory {
    @Override
    public BaseSingleFragmentActivitySubcomponent create(BaseSingleFragmentActivity instance) {
      Preconditions.checkNotNull(instance);
      return new BaseSingleFragmentActivitySubcomponentImpl(instance);
    }
  }

  private final class AuthActivitySubcomponentFactory
      implements AuthActivitySubcomponent.Factory {
    @Override
    public AuthActivitySubcomponent create(AuthActivity instance) {
      Preconditions.checkNotNull(instance);
      return new AuthActivitySubcomponentImpl(instance);
    }
  }

  private final class LoginFragmentSubcomponentFactory
      implements LoginFragmentSubcomponent.Factory {
    @Override
    public LoginFragmentSubcomponent create(LoginFragment instance) {
      Preconditions.checkNotNull(instance);
      return new LoginFragmentSubcomponentImpl(instance);
    }
  }

  private final class MainActivitySubcomponentFactory
      implements MainActivitySubcomponent.Factory {
    @Override
    public MainActivitySubcomponent create(MainActivity instance) {
      Preconditions.checkNotNull(instance);
      return new MainActivitySubcomponentImpl(instance);
    }
  }

  private final class StartActivitySubcomponentFactory
      implements StartActivitySubcomponent.Factory {
    @Override
    public StartActivitySubcomponent create(StartActivity instance) {
      Preconditions.checkNotNull(instance);
      return new StartActivitySubcomponentImpl(instance);
    }
  }

  private final class EventDetailsActivitySubcomponentFactory
      implements EventDetailsActivitySubcomponent.Factory {
    @Override
    public EventDetailsActivitySubcomponent create(EventDetailsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new EventDetailsActivitySubcomponentImpl(instance);
    }
  }

  private final class ScanBarcodeActivitySubcomponentFactory
      implements ScanBarcodeActivitySubcomponent.Factory {
    @Override
    public ScanBarcodeActivitySubcomponent create(ScanBarcodeActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ScanBarcodeActivitySubcomponentImpl(instance);
    }
  }

  private final class EventDetailsFragmentSubcomponentFactory
      implements EventDetailsFragmentSubcomponent.Factory {
    @Override
    public EventDetailsFragmentSubcomponent create(EventDetailsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new EventDetailsFragmentSubcomponentImpl(instance);
    }
  }

  private final class ProfileFragmentSubcomponentFactory
      implements ProfileFragmentSubcomponent.Factory {
    @Override
    public ProfileFragmentSubcomponent create(ProfileFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ProfileFragmentSubcomponentImpl(instance);
    }
  }

  // The constructor ignores the activity; all state lives in the enclosing component, so this
  // subcomponent only routes the component's providers into the instance passed to inject.
  private final class BaseToolbarActivitySubcomponentImpl
      implements BaseToolbarActivitySubcomponent {

    private BaseToolbarActivitySubcomponentImpl(BaseToolbarActivity baseToolbarActivity) {}

    /**
     * Backed by the same ten-entry map, so fragments injected through this activity's injector are
     * resolved by their class to the LoginFragment, EventDetailsFragment or ProfileFragment
     * factories.
     */
    private DispatchingAndroidInjector<Fragment>
        getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(BaseToolbarActivity instance) {
      injectBaseToolbarActivity(instance);
    }

    /**
     * Fills three fields in order: the fragment injector, new per call, then the cached view-model
     * factory and the cached AuthData, so every activity of this kind shares the same factory and
     * auth data.
     */
    private BaseToolbarActivity injectBaseToolbarActivity(
        BaseToolbarActivity instance) {
      BaseActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectVmFactory(
          instance, injectingViewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectAuthData(instance, providesAuthDataProvider.get());
      return instance;
    }
  }

  // Same injection as the toolbar activity subcomponent: a fragment injector, the shared
  // view-model factory and the shared AuthData.
  private final class BaseSingleFragmentActivitySubcomponentImpl
      implements BaseSingleFragmentActivitySubcomponent {

    private BaseSingleFragmentActivitySubcomponentImpl(
        BaseSingleFragmentActivity baseSingleFragmentActivity) {
    }

    private DispatchingAndroidInjector<Fragment>
        getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(BaseSingleFragmentActivity instance) {
      injectBaseSingleFragmentActivity(instance);
    }

    private BaseSingleFragmentActivity injectBaseSingleFragmentActivity(
        BaseSingleFragmentActivity instance) {
      BaseActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectVmFactory(
          instance, injectingViewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectAuthData(instance, providesAuthDataProvider.get());
      return instance;
    }
  }

  // Injects AuthActivity only through the common base-activity members; it receives the same
  // AuthData object as every other activity.
  private final class AuthActivitySubcomponentImpl
      implements AuthActivitySubcomponent {

    private AuthActivitySubcomponentImpl(AuthActivity authActivity) {}

    private DispatchingAndroidInjector<Fragment>
        getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(AuthActivity instance) {
      injectAuthActivity(instance);
    }

    private AuthActivity injectAuthActivity(AuthActivity instance) {
      BaseActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectVmFactory(
          instance, injectingViewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectAuthData(instance, providesAuthDataProvider.get());
      return instance;
    }
  }

  // Fragment variant: it sets a child-fragment injector, the shared view-model factory and the
  // shared EventBus, and no AuthData.
  private final class LoginFragmentSubcomponentImpl
      implements LoginFragmentSubcomponent {

    private LoginFragmentSubcomponentImpl(LoginFragment loginFragment) {}

    /**
     * The child-fragment injector uses the same class-keyed map, so fragments nested inside a
     * LoginFragment are resolved the same way as those hosted by activities.
     */
    private DispatchingAndroidInjector<Fragment>
        getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(LoginFragment loginFragment) {
      injectLoginFragment(loginFragment);
    }

    private LoginFragment injectLoginFragment(LoginFragment instance) {
      BaseMvvmFragment_MembersInjector.injectChildFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      BaseMvvmFragment_MembersInjector.injectVmFactory(
          instance, injectingViewModelFactoryProvider.get());
      BaseMvvmFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
      return instance;
    }
  }

  // Injects the same three base-activity fields as the other activity subcomponents.
  private final class MainActivitySubcomponentImpl
      implements MainActivitySubcomponent {

    private MainActivitySubcomponentImpl(MainActivity mainActivity) {}

    private DispatchingAndroidInjector<Fragment>
        getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectVmFactory(
          instance, injectingViewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectAuthData(instance, providesAuthDataProvider.get());
      return instance;
    }
  }

  // Injects the same three base-activity fields as the other activity subcomponents.
  private final class StartActivitySubcomponentImpl
      implements StartActivitySubcomponent {

    private StartActivitySubcomponentImpl(StartActivity startActivity) {}

    private DispatchingAndroidInjector<Fragment>
        getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(StartActivity startActivity) {
      injectStartActivity(startActivity);
    }

    private StartActivity injectStartActivity(StartActivity instance) {
      BaseActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectVmFactory(
          instance, injectingViewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectAuthData(instance, providesAuthDataProvider.get());
      return instance;
    }
  }

  // Injects the same three base-activity fields; its view-model factory is the same cached object
  // the event-details fragment receives.
  private final class EventDetailsActivitySubcomponentImpl
      implements EventDetailsActivitySubcomponent {

    private EventDetailsActivitySubcomponentImpl(EventDetailsActivity eventDetailsActivity) {}

    private DispatchingAndroidInjector<Fragment>
        getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(EventDetailsActivity eventDetailsActivity) {
      injectEventDetailsActivity(eventDetailsActivity);
    }

    private EventDetailsActivity injectEventDetailsActivity(EventDetailsActivity instance) {
      BaseActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectVmFactory(
          instance, injectingViewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectAuthData(instance, providesAuthDataProvider.get());
      return instance;
    }
  }

  // On top of the base-activity fields, this subcomponent also injects the cached FileManager.
  private final class ScanBarcodeActivitySubcomponentImpl
      implements ScanBarcodeActivitySubcomponent {

    private ScanBarcodeActivitySubcomponentImpl(ScanBarcodeActivity scanBarcodeActivity) {}

    private DispatchingAndroidInjector<Fragment>
        getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(ScanBarcodeActivity scanBarcodeActivity) {
      injectScanBarcodeActivity(scanBarcodeActivity);
    }

    private ScanBarcodeActivity injectScanBarcodeActivity(ScanBarcodeActivity instance) {
      BaseActivity_MembersInjector.injectSupportFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectVmFactory(
          instance, injectingViewModelFactoryProvider.get());
      BaseActivity_MembersInjector.injectAuthData(instance, providesAuthDataProvider.get());
      // Runs after the base members; the FileManager is the same cached instance passed to the
      // event-details view model.
      ScanBarcodeActivity_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
      return instance;
    }
  }

  // Sets the same three fragment fields as the LoginFragment subcomponent, and the EventBus is the
  // single cached bus.
  private final class EventDetailsFragmentSubcomponentImpl
      implements EventDetailsFragmentSubcomponent {

    private EventDetailsFragmentSubcomponentImpl(EventDetailsFragment eventDetailsFragment) {}

    private DispatchingAndroidInjector<Fragment>
        getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(EventDetailsFragment eventDetailsFragment) {
      injectEventDetailsFragment(eventDetailsFragment);
    }

    private EventDetailsFragment injectEventDetailsFragment(
        EventDetailsFragment instance) {
      BaseMvvmFragment_MembersInjector.injectChildFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      BaseMvvmFragment_MembersInjector.injectVmFactory(
          instance, injectingViewModelFactoryProvider.get());
      BaseMvvmFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
      return instance;
    }
  }

  // The last of the three fragment subcomponents, with the same injection pattern.
  private final class ProfileFragmentSubcomponentImpl
      implements ProfileFragmentSubcomponent {

    private ProfileFragmentSubcomponentImpl(ProfileFragment profileFragment) {}

    private DispatchingAndroidInjector<Fragment>
        getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(
          getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
          Collections.emptyMap());
    }

    @Override
    public void inject(ProfileFragment profileFragment) {
      injectProfileFragment(profileFragment);
    }

    /**
     * Its EventBus is the same object given to LoginFragment and EventDetailsFragment, so all
     * three fragment types hold a reference to one bus.
     */
    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
      BaseMvvmFragment_MembersInjector.injectChildFragmentInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      BaseMvvmFragment_MembersInjector.injectVmFactory(
          instance, injectingViewModelFactoryProvider.get());
      BaseMvvmFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
      return instance;
    }
  }
}
