/*
 * Helpers shared by the mediation tests. Interface proxies record every call as a Call and answer
 * from a map keyed by method name. Protobuf messages become MockWebServer bodies, a
 * DeviceInfoProvider gives fixed device data, and a polling wait lets a test block until a
 * condition holds. Tests read a recorded list back through names and firstArgs.
 */
package com.unity3d.mediation;

import com.google.protobuf.MessageLite;
import com.unity3d.mediation.deviceinfo.DeviceInfo;
import com.unity3d.mediation.deviceinfo.DeviceInfoProvider;
import com.unity3d.mediation.deviceinfo.Orientation;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The caller's side of the library, as its example and tests hand it in: proxies that record each
 * call and answer from a map by method name (null, false or 0 otherwise).
 */
final class Fakes {

    /**
     * toString gives the name followed by the argument list, for example trackInitStep[game], so a
     * failing assertion shows the calls readably.
     */
    record Call(String name, List<Object> args) {
        @Override
        public String toString() {
            return name + args;
        }
    }

    /**
     * Records calls and returns only defaults, since the answer map is empty.
     */
    static <T> T record(Class<T> type, List<Call> calls) {
        return answer(type, calls, Map.of());
    }

    static <T> T answer(Class<T> type, List<Call> calls, Map<String, Object> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // equals, hashCode and toString are answered without being recorded, so collections
            // and assertion messages that call them add nothing to the call list. Equality is by
            // identity, and toString returns the interface's simple name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            // A method with no parameters gets a null args array, which is recorded as an empty
            // list.
            calls.add(new Call(method.getName(), args == null ? List.of() : Arrays.asList(args)));
            Object answer = answers.get(method.getName());
            Class<?> returns = method.getReturnType();
            // A mapped answer, or null for reference and void returns, is returned as is; a
            // primitive return with no answer would fail when unboxing null, so it falls through
            // to a default.
            if (answer != null || !returns.isPrimitive() || returns == void.class) {
                return answer;
            }
            // A boolean return gets false, a long 0L and a float 0f; every other primitive type
            // gets Integer 0.
            return returns == boolean.class ? (Object) false : returns == long.class ? (Object) 0L
                    : returns == float.class ? (Object) 0f : (Object) 0;
        }));
    }

    static MockResponse proto(MessageLite message) {
        // The body is the message's raw protobuf bytes, which the client under test parses.
        return new MockResponse().setBody(new Buffer().write(message.toByteArray()));
    }

    static DeviceInfoProvider deviceInfo() {
        // The network is WIFI, which InstantiationServiceClientTest expects to find in the request
        // it sends.
        DeviceInfo info = new DeviceInfo(DeviceInfo.ConnectivityType.WIFI, DeviceInfo.DeviceType.PHONE,
                Orientation.PORTRAIT, "Robolectric", "robolectric", "15", 35, 1920, 1080, "stand-in agent", "en");
        // getConnectionType answers with the whole DeviceInfo, and getAppVersion with "1.0"; other
        // methods get defaults.
        return answer(DeviceInfoProvider.class, new ArrayList<>(),
                Map.of("getConnectionType", info, "getAppVersion", "1.0"));
    }

    /** The first argument of each call of that name. */
    static List<Object> firstArgs(List<Call> calls, String name) {
        List<Object> args = new ArrayList<>();
        for (Call call : calls) {
            if (call.name().equals(name)) {
                // Takes argument 0, so a matching call made with no arguments throws here.
                args.add(call.args().get(0));
            }
        }
        return args;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, about five seconds in all, then returns quietly even
        // if the condition never held; the caller must assert afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    static List<String> names(List<Call> calls) {
        List<String> names = new ArrayList<>();
        for (Call call : calls) {
            names.add(call.name());
        }
        return names;
    }
}
