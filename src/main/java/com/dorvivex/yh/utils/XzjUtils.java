/*
 * Static helpers used across the app: joining strings, copying a bundle, measuring list height,
 * reading location, hiding the keyboard, Java serialization to files, loading images with Picasso,
 * formatting prices and building Retrofit REST adapters. The helpers keep no state of their own.
 * The Picasso methods rely on values held in Constants, and the REST adapters take their endpoints
 * from system properties.
 */
package com.dorvivex.yh.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.dorvivex.lib.util.Ln;
import com.dorvivex.yh.R;
import com.dorvivex.yh.common.Constants;
import com.dorvivex.yh.model.XzjConverter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.List;

import retrofit.RestAdapter;

public class XzjUtils {

    public static String join(List<String> list, String delim) {

        StringBuilder buf = new StringBuilder();
        Iterator<String> iter = list.iterator();
        // Empty before the first item, so the delimiter goes only between items: ["a","b"] with
        // "," gives "a,b", and an empty list gives "".
        String loopDelim = "";
        while (iter.hasNext()) {
            String item = iter.next();
            buf.append(loopDelim);
            loopDelim = delim;
            buf.append(item);
        }
        return buf.toString();
    }

    public static <E> List<E> createTestList(List<E> list, E e, int size) {
        // Adds the same element reference size times to the given list and returns that list; a
        // size of 0 or less adds nothing.
        for (int i = 0; i < size; i++)
            list.add(e);
        return list;
    }

    public static Bundle copyOneAttribute(Bundle oldBundle, String key) {
        Bundle b = new Bundle();
        // Copies only this key's string value; a missing key stores null under it.
        b.putString(key, oldBundle.getString(key));
        return b;
    }

    public static int setListViewHeightBasedOnChildren(ListAdapter listAdapter) {
        // A null adapter returns 0, the only result below the 1000 floor.
        if (listAdapter == null) {
            return 0;
        }

        int totalHeight = 0;
        // Rows are as wide as the screen at most, so wrapping text measures its real height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(Resources.getSystem().getDisplayMetrics().widthPixels,
                View.MeasureSpec.AT_MOST);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row is passed back as the convert view, so the adapter may reuse one
            // view for every measurement.
            listItem = listAdapter.getView(i, listItem, null);
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            // A height spec of 0 is UNSPECIFIED mode, which lets each row take its natural height.
            listItem.measure(desiredWidth, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // The result is never below 1000: three rows of 200 total 600 and return 1000, while six
        // rows of 200 return 1200.
        if (totalHeight <= 1000) {
            return 1000;
        } else {
            return totalHeight;
        }
    }

    public static Location getCurrentLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Returns the last cached GPS fix, which is null when there is none.
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static Object deserialize(String fileName) {
        Object o;
        try (FileInputStream fis = new FileInputStream(fileName);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            // Any failure, such as a missing file, a bad stream or an unknown class, is logged and
            // gives null; try-with-resources closes both streams.
            o = ois.readObject();
        } catch (Exception e) {
            Ln.e(e);
            o = null;
        }

        return o;
    }

    public static String getDrawableUri(int picId, Context context) {
        // Builds an android.resource URI from the resource id's package, type and entry name.
        Uri imageUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getResources().getResourcePackageName(picId) + '/' +
                context.getResources().getResourceTypeName(picId) + '/' +
                context.getResources().getResourceEntryName(picId));
        return imageUri.toString();
    }

    public static void picasso(String projectPic, ImageView iv) {
        // Loads the picture base URL plus the given path and shows a placeholder until the image
        // arrives. The three Picasso helpers differ only in the placeholder, and the list version
        // also uses a different Picasso instance.
        Constants.getPicasso().load(Constants.URL_PIC_BASE + "/" + projectPic).placeholder(iv.getContext().getResources().getDrawable(R.drawable.home_my_bg)).into(iv);
    }

    public static void projectPicasso(String projectPic, ImageView iv) {
        Constants.getPicasso().load(Constants.URL_PIC_BASE + "/" + projectPic).placeholder(iv.getContext().getResources().getDrawable(R.drawable.xzj_project_defuct_icon)).into(iv);
    }

    public static void projectListPicasso(String projectPic, ImageView iv) {
        Picasso.with(Constants.sApplication).load(Constants.URL_PIC_BASE + "/" + projectPic).placeholder(iv.getContext().getResources().getDrawable(R.drawable.order_defuct_icon)).into(iv);
    }

    /**
     * @param price 要转换的价格
     * @return 美化后的价格
     */
    public static String getPriceForUI(String price) {
        // Puts a currency sign and a space in front of the price text, which is otherwise
        // unchanged.
        return "￥ " + price;
    }

    public static void serialize(Object obj, String fileName) {
        try (FileOutputStream fos = new FileOutputStream(fileName);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(obj);
        } catch (Exception e) {
            // Write failures are only logged; the caller is not told whether the file was written.
            Ln.e(e);
        }
    }

    public static RestAdapter postGetUrlOne() {
        // The endpoint comes from a system property, with a built-in default. Gson reads dates as
        // yyyy-MM-dd, and request logging is off.
        return new RestAdapter.Builder()
                .setEndpoint(System.getProperty("yh.address.one", "http://203.0.113.10"))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new TempRetrofitHttpClient())
                .setConverter(
                        new XzjConverter(new GsonBuilder().setDateFormat("yyyy-MM-dd").create())
                ).build();
    }

    public static RestAdapter postGetUrlTwo() {
        // Same setup as postGetUrlOne, except for the property name and its default endpoint.
        return new RestAdapter.Builder()
                .setEndpoint(System.getProperty("yh.address.two", "http://www.app-backend.example"))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new TempRetrofitHttpClient())
                .setConverter(
                        new XzjConverter(new GsonBuilder().setDateFormat("yyyy-MM-dd").create())
                ).build();
    }
}
