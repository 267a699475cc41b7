/*
 * Registers Dagger bindings for YhModule. getBindings maps each type key to a nested binding whose
 * get() forwards to the matching YhModule provider method. The linker first calls attach on each
 * binding to resolve the keys it depends on, and getDependencies reports those same keys for graph
 * checks, so get() works only after attach has run. The chain runs Bus into the error handler and
 * UserAgentProvider into the request interceptor; both, plus Gson, feed RestAdapter, and
 * RestAdapter feeds XzjService. Only the Bus and CommentModel bindings are flagged singleton.
 */
package com.dorvivex.yh;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.dorvivex.lib.core.UserAgentProvider;
import com.dorvivex.yh.model.CommentModel;
import com.dorvivex.yh.model.XzjErrorHandler;
import com.dorvivex.yh.model.XzjRequestInterceptor;
import com.dorvivex.yh.model.XzjService;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class YhModule$$ModuleAdapter extends ModuleAdapter<YhModule> {
  /**
   * Members-injection keys, each a "members/" prefix plus a fully qualified class name, naming the
   * classes this module declares it can inject; the list mirrors the injects array of the module
   * annotation.
   */
  private static final String[] INJECTS = { "members/com.dorvivex.yh.ui.XzjApplication", "members/com.dorvivex.yh.model.LoginModel", "members/com.dorvivex.yh.model.AddressModel", "members/com.dorvivex.yh.ui.HomeActivity", "members/com.dorvivex.yh.ui.login.LoginActivity", "members/com.dorvivex.yh.model.ProjectInfoModel", "members/com.dorvivex.yh.model.OrderModel", "members/com.dorvivex.yh.ui.yuyueorder.OrderListFragment", "members/com.dorvivex.yh.model.ProjectInfoModel", "members/com.dorvivex.yh.ui.projectAndWorker.ProjectListFragment", "members/com.dorvivex.yh.ui.yuyueorder.ConfrimCompleteFragment$SubscribeBaseActivity", "members/com.dorvivex.yh.ui.HomeHomeFragment", "members/com.dorvivex.yh.ui.yuyueorder.ConfrimCompleteFragment$SelectYuYueItemFragment", "members/com.dorvivex.yh.ui.yuyueorder.OrderDetailActivity", "members/com.dorvivex.yh.ui.yuyueorder.CommentFragment", "members/com.dorvivex.yh.model.CommentModel", "members/com.dorvivex.yh.ui.misc.CouponFragment", "members/com.dorvivex.yh.ui.TestAddress", "members/com.dorvivex.yh.model.MiscModel", "members/com.dorvivex.yh.model.PayModel", "members/com.dorvivex.yh.ui.yuyueorder.ConfirmOrderFragment", "members/com.dorvivex.yh.ui.yuyueorder.CancelOrderFragment", "members/com.dorvivex.yh.ui.LocationFragment", "members/com.dorvivex.yh.ui.address.AddNewAddressFragment", "members/com.dorvivex.yh.ui.address.EditAddressFragment", "members/com.dorvivex.yh.ui.projectAndWorker.WorkerDetailFragment", "members/com.dorvivex.yh.ui.projectAndWorker.YuyueTimePickerFragment", "members/com.dorvivex.yh.ui.projectAndWorker.ProjectDetailFragment", "members/com.dorvivex.yh.ui.yuyueorder.OrderDetailFragment", "members/com.dorvivex.yh.ui.yuyueorder.AdditionalOrderFragment", "members/com.dorvivex.yh.ui.misc.AboutMeFragment", "members/com.dorvivex.yh.ui.misc.MyInfoFragment", "members/com.dorvivex.yh.ui.yuyueorder.AdditionalOrderFragment", "members/com.dorvivex.yh.model.RedDotDb", "members/com.dorvivex.yh.ui.misc.ChanhouLogFragment", "members/com.dorvivex.yh.ui.calendar.JishiJieDanFragment", "members/com.dorvivex.yh.ui.calendar.SelectQTimeFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public YhModule$$ModuleAdapter() {
    // Arguments are the injects keys, no static injections, overrides false, no included modules,
    // complete false and library false. Complete false matches the module annotation and lets
    // bindings here request keys, such as UserAgentProvider, that getBindings never registers.
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  /**
   * Creates the YhModule instance whose provider methods every binding calls through the inherited
   * module field.
   */
  @Override protected YhModule newModule() {
    return new YhModule();
  }

  /**
   * Registers seven provider bindings keyed by fully qualified type name. Their order does not
   * matter, since attach looks bindings up by key after all are registered.
   */
  @Override public void getBindings(Map<String, Binding<?>> bindings) {
    bindings.put("com.squareup.otto.Bus", new ProvideOttoBusProvidesAdapter(module));
    bindings.put("com.dorvivex.yh.model.CommentModel", new ProvideCommentModelProvidesAdapter(module));
    bindings.put("com.dorvivex.yh.model.XzjService", new ProvideXzjServiceProvidesAdapter(module));
    bindings.put("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
    bindings.put("com.dorvivex.yh.model.XzjErrorHandler", new ProvideRestErrorHandlerProvidesAdapter(module));
    bindings.put("com.dorvivex.yh.model.XzjRequestInterceptor", new ProvideRestAdapterRequestInterceptorProvidesAdapter(module));
    bindings.put("retrofit.RestAdapter", new ProvideRestAdapterProvidesAdapter(module));
  }

  /**
   * Provides RestAdapter by combining three other bindings; because its singleton flag is false,
   * each get() builds a new adapter together with a fresh error handler, interceptor and Gson.
   */
  public static final class ProvideRestAdapterProvidesAdapter extends Binding<RestAdapter> implements Provider<RestAdapter> {
    private Binding<XzjErrorHandler> restErrorHandler;
    private Binding<XzjRequestInterceptor> restRequestInterceptor;
    private Binding<Gson> gson;
    private final YhModule module;

    public ProvideRestAdapterProvidesAdapter(YhModule module) {
      // Constructor arguments are the provide key, no members-injection key, the singleton flag,
      // and the provider method named as the requiredBy label.
      super("retrofit.RestAdapter", null, false, "com.dorvivex.yh.YhModule.provideRestAdapter()");
      this.module = module;
      setLibrary(false);
    }

    /**
     * Resolves the three dependency keys through the linker, with YhModule as the requester; the
     * fields stay null until this runs, so a get() before attach throws NullPointerException.
     */
    @Override public void attach(Linker linker) {
      restErrorHandler = (Binding<XzjErrorHandler>) linker.requestBinding("com.dorvivex.yh.model.XzjErrorHandler", YhModule.class);
      restRequestInterceptor = (Binding<XzjRequestInterceptor>) linker.requestBinding("com.dorvivex.yh.model.XzjRequestInterceptor", YhModule.class);
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", YhModule.class);
    }

    /**
     * Reports the same three bindings that attach resolved, all as get dependencies and none as
     * members-injection dependencies.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restErrorHandler);
      getBindings.add(restRequestInterceptor);
      getBindings.add(gson);
    }

    /**
     * Dependencies are fetched in the parameter order of provideRestAdapter: error handler, then
     * interceptor, then Gson.
     */
    @Override public RestAdapter get() {
      return module.provideRestAdapter(restErrorHandler.get(), restRequestInterceptor.get(), gson.get());
    }
  }

  public static final class ProvideRestAdapterRequestInterceptorProvidesAdapter extends Binding<XzjRequestInterceptor> implements Provider<XzjRequestInterceptor> {
    private Binding<UserAgentProvider> userAgentProvider;
    private final YhModule module;

    public ProvideRestAdapterRequestInterceptorProvidesAdapter(YhModule module) {
      super("com.dorvivex.yh.model.XzjRequestInterceptor", null, false, "com.dorvivex.yh.YhModule.provideRestAdapterRequestInterceptor()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // UserAgentProvider is requested here but registered by no binding in this adapter, so the
      // linker has to resolve it from elsewhere in the graph.
      userAgentProvider = (Binding<UserAgentProvider>) linker.requestBinding("com.dorvivex.lib.core.UserAgentProvider", YhModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(userAgentProvider);
    }

    @Override public XzjRequestInterceptor get() {
      return module.provideRestAdapterRequestInterceptor(userAgentProvider.get());
    }
  }

  /**
   * Provides XzjErrorHandler from the Bus binding; because Bus is a singleton, every error handler
   * built here receives the same Bus instance.
   */
  public static final class ProvideRestErrorHandlerProvidesAdapter extends Binding<XzjErrorHandler> implements Provider<XzjErrorHandler> {
    private Binding<Bus> bus;
    private final YhModule module;

    public ProvideRestErrorHandlerProvidesAdapter(YhModule module) {
      super("com.dorvivex.yh.model.XzjErrorHandler", null, false, "com.dorvivex.yh.YhModule.provideRestErrorHandler()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", YhModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
    }

    @Override public XzjErrorHandler get() {
      return module.provideRestErrorHandler(bus.get());
    }
  }

  /**
   * Provides Gson with no dependencies, so it needs no attach or getDependencies override; each
   * get() calls provideGson anew.
   */
  public static final class ProvideGsonProvidesAdapter extends Binding<Gson> implements Provider<Gson> {
    private final YhModule module;

    public ProvideGsonProvidesAdapter(YhModule module) {
      super("com.google.gson.Gson", null, false, "com.dorvivex.yh.YhModule.provideGson()");
      this.module = module;
      setLibrary(false);
    }

    @Override public Gson get() {
      return module.provideGson();
    }
  }

  /**
   * Provides XzjService from the RestAdapter binding, so one XzjService injection triggers
   * provideGson, provideRestErrorHandler, provideRestAdapterRequestInterceptor, provideRestAdapter
   * and provideXzjService, five module calls, while reusing the cached Bus.
   */
  public static final class ProvideXzjServiceProvidesAdapter extends Binding<XzjService> implements Provider<XzjService> {
    private Binding<RestAdapter> restAdapter;
    private final YhModule module;

    public ProvideXzjServiceProvidesAdapter(YhModule module) {
      super("com.dorvivex.yh.model.XzjService", null, false, "com.dorvivex.yh.YhModule.provideXzjService()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", YhModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override public XzjService get() {
      return module.provideXzjService(restAdapter.get());
    }
  }

  public static final class ProvideCommentModelProvidesAdapter extends Binding<CommentModel> implements Provider<CommentModel> {
    private final YhModule module;

    public ProvideCommentModelProvidesAdapter(YhModule module) {
      // The true singleton flag, matching @Singleton on provideCommentModel, makes Dagger keep the
      // first CommentModel and return it for every later request.
      super("com.dorvivex.yh.model.CommentModel", null, true, "com.dorvivex.yh.YhModule.provideCommentModel()");
      this.module = module;
      setLibrary(false);
    }

    @Override public CommentModel get() {
      return module.provideCommentModel();
    }
  }

  public static final class ProvideOttoBusProvidesAdapter extends Binding<Bus> implements Provider<Bus> {
    private final YhModule module;

    public ProvideOttoBusProvidesAdapter(YhModule module) {
      // Same singleton caching as CommentModel: provideOttoBus runs once, and all dependants,
      // including each XzjErrorHandler, share that Bus.
      super("com.squareup.otto.Bus", null, true, "com.dorvivex.yh.YhModule.provideOttoBus()");
      this.module = module;
      setLibrary(false);
    }

    @Override public Bus get() {
      return module.provideOttoBus();
    }
  }
}
