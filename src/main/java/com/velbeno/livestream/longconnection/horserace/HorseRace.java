/*
 * Races TCP connects to a list of "host:port" servers: start returns a Single that, once
 * subscribed, schedules one blocking connect per server on the io scheduler. The first socket to
 * connect becomes the result, wrapped in a LongConnection built from the shared client template.
 * Later sockets find the emitter disposed and close themselves. The error is raised only when
 * every server has failed, and it carries the last failure seen.
 */
package com.velbeno.livestream.longconnection.horserace;

import com.velbeno.livestream.longconnection.LongConnection;
import com.velbeno.livestream.longconnection.LongConnectionClient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Connects to every server of a round at once; the first socket to open wins and the others are
 * closed. Fails when none opens within the timeout.
 */
public class HorseRace {

    private final long timeoutMs;

    public HorseRace(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public Single<RaceResult> start(final List<String> horses, final LongConnectionClient paramsTemplate) {
        return Single.<RaceResult>create(emitter -> {
            // A null or empty list fails at once; otherwise the loop would schedule nothing and
            // the failure count could never reach the list size.
            if (horses == null || horses.isEmpty()) {
                emitter.onError(new IOException("no horses"));
                return;
            }
            // Shared by all connect tasks; only the failure that brings it to horses.size()
            // reports, e.g. with three servers the third failure does.
            final AtomicInteger failures = new AtomicInteger();
            for (final String horse : horses) {
                Schedulers.io().scheduleDirect(() -> {
                    Socket socket = new Socket();
                    try {
                        // Splits at the last colon, so the host part may itself hold colons; with
                        // no colon the index is -1, substring throws, and that counts as a
                        // failure.
                        int colon = horse.lastIndexOf(':');
                        socket.connect(new InetSocketAddress(horse.substring(0, colon),
                                Integer.parseInt(horse.substring(colon + 1))), (int) timeoutMs);
                    } catch (IOException | RuntimeException e) {
                        closeQuietly(socket);
                        if (failures.incrementAndGet() == horses.size()) {
                            emitter.tryOnError(e);
                        }
                        return;
                    }
                    // The lock makes the disposed check and onSuccess one step, so two sockets
                    // that connect together cannot both be handed out.
                    synchronized (emitter) {
                        if (emitter.isDisposed()) {
                            closeQuietly(socket);
                            return;
                        }
                        // Writes the winner into the shared template before the LongConnection is
                        // built from it.
                        paramsTemplate.setServerUriInfo(new LongConnectionClient.ConnectionState(horse, "race"));
                        emitter.onSuccess(new RaceResult(horse, new LongConnection(paramsTemplate, socket)));
                    }
                });
            }
        });
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
