package com.galdanor.deviceapi.realdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.AppContextHolder;
import app.connection.ConnectionListener;
import app.device.DeviceApi;
import app.device.ResponseListener;
import com.galdanor.deviceapi.Method;
import com.galdanor.deviceapi.ProtocolException;
import com.galdanor.deviceapi.RequestTimeoutException;
import com.galdanor.deviceapi.entities.ErrorType;
import com.galdanor.deviceapi.entities.Version;
import com.galdanor.deviceapi.request.Request;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import device.DeviceStatus;
import io.reactivex.observers.TestObserver;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import model.CarInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import transport.AgentConnection;
import transport.TransportListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class AutoAgentDeviceTest {

    /**
     * Stands in for the TCP link: keeps what the device is sent and lets the test answer.
     */
    private static final class Link implements AgentConnection {
        final LinkedBlockingQueue<JsonObject> sent = new LinkedBlockingQueue<>();
        final CountDownLatch open = new CountDownLatch(1);
        TransportListener listener;

        @Override public String getName() { return "test"; }
        @Override public void setListener(TransportListener listener) { this.listener = listener; }
        @Override public void connect() { listener.onConnected(); open.countDown(); }
        @Override public void disconnect() { }
        @Override public void destroy() { }
        @Override public boolean write(Object message) {
            return sent.add(JsonParser.parseString(message.toString()).getAsJsonObject());
        }

        JsonObject next() throws InterruptedException {
            return sent.poll(5, TimeUnit.SECONDS);
        }

        void answer(JsonObject request, String result) {
            listener.onMessageReceived("{\"req\":" + request.get("req") + ",\"method\":" + request.get("method")
                    + ",\"result\":" + result + "}");
        }
    }

    private final Link link = new Link();
    private final AutoAgentDevice device = new AutoAgentDevice(link, 60_000, 500);

    private Version connect() throws Exception {
        CompletableFuture<Version> connected = new CompletableFuture<>();
        device.connect(new ConnectionListener() {
            @Override public void onConnected(DeviceApi device, Version version) { connected.complete(version); }
            @Override public void onDisconnected(DeviceApi device, Throwable throwable) { }
            @Override public void onStatusChanged(DeviceStatus status) { }
        });
        link.open.await(5, TimeUnit.SECONDS);
        link.listener.onMessageReceived("{\"method\":\"welcome\",\"result\":{\"protocolVersion\":23,\"targetSN\":\"AA-1\"}}");
        JsonObject handshake = link.next();
        assertEquals("setRTC", handshake.get("method").getAsString());
        assertTrue(handshake.has("req"));
        link.answer(handshake, "{}");
        return connected.get(5, TimeUnit.SECONDS);
    }

    private CompletableFuture<CarInfo> askCarInfo() {
        CompletableFuture<CarInfo> answer = new CompletableFuture<>();
        device.enqueueRequest(new Request<>(23, CarInfo.class, Method.GET_CAR_INFO, new ResponseListener<CarInfo>() {
            @Override public void onResult(CarInfo response) { answer.complete(response); }
            @Override public void onError(Throwable throwable) { answer.completeExceptionally(throwable); }
        }));
        return answer;
    }

    private static Throwable failure(CompletableFuture<?> answer) throws Exception {
        try {
            answer.get(5, TimeUnit.SECONDS);
            return null;
        } catch (ExecutionException e) {
            return e.getCause();
        }
    }

    @Test
    public void answersRequestsAfterTheHandshake() throws Exception {
        assertEquals("AA-1", connect().getTargetSN());
        CompletableFuture<CarInfo> answer = askCarInfo();
        JsonObject request = link.next();
        assertEquals("getCarInfo", request.get("method").getAsString());
        link.answer(request, "{\"vin\":\"1FUJGLDR0CLBP8834\",\"vehicleStatus\":\"NORMAL\"}");
        assertEquals("1FUJGLDR0CLBP8834", answer.get(5, TimeUnit.SECONDS).getVin());
    }

    @Test
    public void passesNotificationsToObservers() throws Exception {
        connect();
        TestObserver<Float> speed = device.observeSpeed().test();
        TestObserver<Boolean> ignition = device.observeIgnition().test();
        link.listener.onMessageReceived("{\"method\":\"speedChanged\",\"result\":{\"speed\":42.5}}");
        link.listener.onMessageReceived("{\"method\":\"ignitionStatusChanged\",\"result\":{\"powerStatus\":0}}");
        speed.awaitCount(1);
        ignition.awaitCount(1);
        speed.assertValue(42.5f);
        ignition.assertValue(false);
    }

    @Test
    public void failsRequestsTheDeviceRefusesOrLeavesUnanswered() throws Exception {
        connect();
        CompletableFuture<CarInfo> refused = askCarInfo();
        link.answer(link.next(), "{\"error\":15}");
        assertEquals(ErrorType.ELD_VEHICLE_NOT_SUPPORTED, ((ProtocolException) failure(refused)).getError().getType());

        CompletableFuture<CarInfo> unanswered = askCarInfo();
        link.next();
        assertTrue(failure(unanswered) instanceof RequestTimeoutException);
    }
}
