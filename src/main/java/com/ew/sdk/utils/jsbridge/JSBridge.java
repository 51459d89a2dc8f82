/*
 * Dispatches page calls to Java by reflection: modules are registered on the shared Config, and
 * callJava resolves a url's host to a module and its last path segment to a static method. Call
 * setProtocol before registerModule, since each module records the protocol current at that moment
 * and the answer script is built from it.
 */
package com.ew.sdk.utils.jsbridge;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns jsbridge://<module>/<method>?<param> into a call of the registered module's static
 * method(view's context, param). A String result goes back to the page as
 * <protocol>.onResult(method, result).
 */
public class JSBridge {
    private static final Config config = new Config();

    public static Config getConfig() {
        return config;
    }

    public static void callJava(WebView view, String url) {
        Uri uri = Uri.parse(url);
        Class<?> module = config.modules.get(uri.getHost());
        String name = uri.getLastPathSegment();
        // An unregistered host is ignored without any reply to the page.
        if (module == null) {
            return;
        }
        for (Method method : module.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // Only a static method named after the segment, with two parameters and a first
            // parameter accepting the view's context, qualifies; it is invoked without a receiver.
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()) && types.length == 2
                    && types[0].isInstance(view.getContext())) {
                try {
                    Object result = method.invoke(null, view.getContext(), uri.getQuery());
                    if (result instanceof String) {
                        view.evaluateJavascript(config.protocols.get(uri.getHost()) + ".onResult(" + JSONObject.quote(name)
                                + "," + JSONObject.quote((String) result) + ")", null);
                    }
                } catch (ReflectiveOperationException e) {
                    Log.w("JSBridge", url, e);
                }
                // Stops at the first matching method, whether or not its call succeeded.
                return;
            }
        }
    }

    public static class Config {
        private String protocol;
        private final Map<String, Class<?>> modules = new HashMap<>();
        // The protocol set when each module was registered; its page answers through it.
        private final Map<String, String> protocols = new HashMap<>();

        public Config setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Config registerModule(Class<? extends JsModule> module) {
            try {
                String name = module.getDeclaredConstructor().newInstance().getModuleName();
                // A second module with the same name replaces the first, together with its
                // protocol.
                modules.put(name, module);
                protocols.put(name, protocol);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(module.getName(), e);
            }
            return this;
        }
    }
}
