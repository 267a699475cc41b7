/*
 * Declares how the app's object graph builds its shared services: an event bus and a comment model
 * held as singletons, and a Retrofit RestAdapter assembled from an error handler, a request
 * interceptor and a Gson, which XzjService then wraps. Dagger reaches these provider methods
 * through YhModule$$ModuleAdapter and passes each parameter from the binding of its type. The
 * module is marked complete=false because provideRestAdapterRequestInterceptor takes a
 * UserAgentProvider that no method here provides.
 */
package com.dorvivex.yh;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Bus;
import com.dorvivex.lib.core.PostFromAnyThreadBus;
import com.dorvivex.lib.core.UserAgentProvider;
import com.dorvivex.yh.common.Constants;
import com.dorvivex.yh.model.AddressModel;
import com.dorvivex.yh.model.CommentModel;
import com.dorvivex.yh.model.LoginModel;
import com.dorvivex.yh.model.MiscModel;
import com.dorvivex.yh.model.OrderModel;
import com.dorvivex.yh.model.PayModel;
import com.dorvivex.yh.model.ProjectInfoModel;
import com.dorvivex.yh.model.RedDotDb;
import com.dorvivex.yh.model.XzjConverter;
import com.dorvivex.yh.model.XzjErrorHandler;
import com.dorvivex.yh.model.XzjRequestInterceptor;
import com.dorvivex.yh.model.XzjService;
import com.dorvivex.yh.ui.HomeActivity;
import com.dorvivex.yh.ui.HomeHomeFragment;
import com.dorvivex.yh.ui.LocationFragment;
import com.dorvivex.yh.ui.TestAddress;
import com.dorvivex.yh.ui.XzjApplication;
import com.dorvivex.yh.ui.address.AddNewAddressFragment;
import com.dorvivex.yh.ui.address.EditAddressFragment;
import com.dorvivex.yh.ui.calendar.JishiJieDanFragment;
import com.dorvivex.yh.ui.calendar.SelectQTimeFragment;
import com.dorvivex.yh.ui.login.LoginActivity;
import com.dorvivex.yh.ui.misc.AboutMeFragment;
import com.dorvivex.yh.ui.misc.ChanhouLogFragment;
import com.dorvivex.yh.ui.misc.CouponFragment;
import com.dorvivex.yh.ui.misc.MyInfoFragment;
import com.dorvivex.yh.ui.projectAndWorker.ProjectDetailFragment;
import com.dorvivex.yh.ui.projectAndWorker.ProjectListFragment;
import com.dorvivex.yh.ui.projectAndWorker.WorkerDetailFragment;
import com.dorvivex.yh.ui.projectAndWorker.YuyueTimePickerFragment;
import com.dorvivex.yh.ui.yuyueorder.AdditionalOrderFragment;
import com.dorvivex.yh.ui.yuyueorder.CancelOrderFragment;
import com.dorvivex.yh.ui.yuyueorder.CommentFragment;
import com.dorvivex.yh.ui.yuyueorder.ConfirmOrderFragment;
import com.dorvivex.yh.ui.yuyueorder.ConfrimCompleteFragment;
import com.dorvivex.yh.ui.yuyueorder.OrderDetailActivity;
import com.dorvivex.yh.ui.yuyueorder.OrderDetailFragment;
import com.dorvivex.yh.ui.yuyueorder.OrderListFragment;
import com.dorvivex.yh.utils.RetrofitHttpClient;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RestAdapter;

/**
 * Module for providing things on the object graph.
 */
@dagger.Module(injects = {
        XzjApplication.class,

        LoginModel.class,
        AddressModel.class,
        HomeActivity.class,
        LoginActivity.class,

        ProjectInfoModel.class,

        OrderModel.class,
        OrderListFragment.class,

        ProjectInfoModel.class,
        ProjectListFragment.class,

        ConfrimCompleteFragment.SubscribeBaseActivity.class,

        HomeHomeFragment.class,
        ConfrimCompleteFragment.SelectYuYueItemFragment.class,

        OrderDetailActivity.class,
        CommentFragment.class,
        CommentModel.class,
        CouponFragment.class,

        TestAddress.class,
        MiscModel.class,
        PayModel.class,
        ConfirmOrderFragment.class,
        CancelOrderFragment.class,
        LocationFragment.class,
        AddNewAddressFragment.class,
        EditAddressFragment.class,
        WorkerDetailFragment.class,
        YuyueTimePickerFragment.class,
        ProjectDetailFragment.class,
        OrderDetailFragment.class,
        AdditionalOrderFragment.class,
        AboutMeFragment.class,
        MyInfoFragment.class,
        AdditionalOrderFragment.class,
        RedDotDb.class,
        ChanhouLogFragment.class,
        JishiJieDanFragment.class,
        SelectQTimeFragment.class,
}, complete = false)
public class YhModule {

    // Scoped @Singleton, so one PostFromAnyThreadBus serves the whole graph, including every
    // XzjErrorHandler built by provideRestErrorHandler.
    @Provides @Singleton Bus provideOttoBus() {
        return new PostFromAnyThreadBus();
    }

    // Singleton scope means all injection points share one CommentModel and any state it holds.
    @Provides @Singleton CommentModel provideCommentModel() {
        return new CommentModel();
    }

    // Unscoped: each injection gets a new XzjService over a freshly built RestAdapter, because
    // RestAdapter is unscoped too.
    @Provides XzjService provideXzjService(RestAdapter restAdapter) {
        return new XzjService(restAdapter);
    }

    // Dates use the pattern yyyy-MM-dd, a four-digit year, two-digit month and two-digit day with
    // no time part, so serialized Date values lose the time of day. Unscoped, so each call builds
    // a new Gson.
    @Provides Gson provideGson() {
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd")
                .create();
    }

    // Receives the singleton Bus, so every error handler built here shares one bus.
    @Provides XzjErrorHandler provideRestErrorHandler(Bus bus) {
        return new XzjErrorHandler(bus);
    }

    // UserAgentProvider is supplied from outside this module; the interceptor built here is
    // attached to each RestAdapter below.
    @Provides XzjRequestInterceptor provideRestAdapterRequestInterceptor(
            UserAgentProvider userAgentProvider) {
        return new XzjRequestInterceptor(userAgentProvider);
    }

    // Builds a Retrofit adapter against Constants.URL_BASE. Errors go to the injected
    // XzjErrorHandler and each request passes through the interceptor. LogLevel.NONE turns logging
    // off, each adapter gets a new RetrofitHttpClient, and bodies are converted by an XzjConverter
    // that wraps the date-formatted Gson from provideGson.
    @Provides RestAdapter provideRestAdapter(XzjErrorHandler restErrorHandler,
            XzjRequestInterceptor restRequestInterceptor,
            Gson gson) {
        return new RestAdapter.Builder()
                .setEndpoint(Constants.URL_BASE)
                .setErrorHandler(restErrorHandler)
                .setRequestInterceptor(restRequestInterceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new RetrofitHttpClient())
                .setConverter(new XzjConverter(gson))
                .build();
    }
}
