/*
 * Downloads the body of a URL on a background thread and reports the result to a Handler. Success
 * posts message what 2 with the body string as obj. Any failure posts an empty message 1. Since an
 * AsyncTask runs only once, downloadData replaces the used task with a fresh one whenever execute
 * refuses to run again.
 */
package pl.obsalix.androidtoolbox.versionchecker;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import timber.log.Timber;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import pl.obsalix.androidtoolbox.utils.TimberUtils;

/**
 * Klasa zawierająca metodę do asynchronicznego pobierania danych ze zdalnego serwera.
 */
class Internet {

    /**
     * May be null. In that case the download still runs, but its result is dropped.
     */
    private Handler handler;
    private Task task;

    Internet(Handler handler) {
        this.handler = handler;
        task = new Task();
    }

    /**
     * Metoda inicjuje asynchronicznie połączenie.
     * Jeśli bieżące zadanie było już uruchomione, tworzy nowe i uruchamia je.
     * @param url adres internetowy, z którego pobierane są dane
     */
    protected void downloadData(String url) {
        // execute throws IllegalStateException once this task has already started or finished. The
        // catch then runs the URL on a new Task.
        try {
            task.execute(url);
        } catch (IllegalStateException e) {
            // AsyncTask można uruchomić tylko raz, więc przy ponownym wywołaniu tworzony jest nowy
            task = new Task();
            task.execute(url);
            Timber.e(e);
        }
    }

    private class Task extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... aUrl) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // A null, empty or blank URL skips the request and returns null, which produces
            // failure message 1.
            if (aUrl != null && aUrl.length != 0 && aUrl[0].length() != 0) {
                // On API 8 and older this turns off HTTP keep-alive for the whole process.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    System.setProperty("http.keepAlive", "false");
                }
                try {
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(aUrl[0]).openConnection();
                    urlConnection.setRequestMethod("GET");
                    // Sends the platform's default http.agent string as the User-Agent.
                    urlConnection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
                    // Connecting may take up to 1 s and each read up to 5 s. A timeout raises
                    // SocketTimeoutException, which ends up in the catch below.
                    urlConnection.setConnectTimeout(1000);
                    urlConnection.setReadTimeout(5000);
                    urlConnection.connect();
                    // A declared length of 0 skips reading and returns null. An unknown length of
                    // -1 is still read.
                    if (urlConnection.getContentLength() != 0) {
                        if (extractData(baos, urlConnection)) {
                            // extractData has already disconnected on this path. The bytes are
                            // decoded with the platform default charset.
                            return baos.toString();
                        }
                    }
                    urlConnection.disconnect();
                } catch (IOException | SecurityException e) {
                    // Connection-type failures are logged with their message only. Other I/O
                    // errors are logged with a stack trace.
                    TimberUtils.logError(e,
                            UnknownHostException.class,
                            SocketTimeoutException.class,
                            ConnectException.class);
                }
            }
            return null;
        }

        private boolean extractData(ByteArrayOutputStream baos, HttpURLConnection urlConnection) throws IOException {
            try {
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream(), 4096);
                int sizeOfBuffer = 4096, n = 0;
                byte[] buffor = new byte[sizeOfBuffer];
                // Reads in 4096-byte chunks until read returns -1 at end of stream.
                while ((n = in.read(buffor)) > 0) {
                    baos.write(buffor, 0, n);
                }
                in.close();
                urlConnection.disconnect();
                return true;
            } catch (IllegalStateException e) {
                Timber.e(e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            if (jsonString != null) {
                if (handler != null) {
                    Message m = handler.obtainMessage();
                    m.what = 2;
                    m.obj = jsonString;
                    handler.sendMessage(m);
                }
            } else {
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        }

    }
}
