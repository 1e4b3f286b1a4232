/*
 * Sends HTTP requests described by Request objects through one shared Apache HttpClient backed by
 * a thread-safe pooled connection manager. Requests go either asynchronously through enqueue,
 * which wraps each in a RequestTask run on the supplied executor, or synchronously through
 * execute. Both paths build the HttpUriRequest from the Request and stop at once if Android
 * reports no connected network. Otherwise they pick a proxy and timeouts from the network type,
 * send with gzip accepted, and hand the body to the request's parser. The task reports results
 * through the request's onComplete and onFailure callbacks, while execute returns the parsed value
 * or throws. pendingTasks maps call ids to tasks and is locked on itself wherever it is read or
 * changed.
 */
package me.add1.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.add1.exception.HttpStatusException;
import me.add1.exception.InvalidRequestException;
import me.add1.exception.NetworkException;
import me.add1.exception.RequestException;
import me.add1.exception.ResponseParseException;
import me.add1.http.response.ResponseParser;
import me.add1.util.PriorityTask;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.BasicPooledConnAdapter;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpNetwork implements Network
{
    /**
     * Tasks registered by enqueue, keyed by the request's call id; a second request with the same
     * id replaces the earlier entry. Every access locks the map itself, because tasks running on
     * executor threads remove their own entry when they finish.
     */
    Map<Integer, RequestTask<?>> pendingTasks = new HashMap<Integer, RequestTask<?>>();
    /**
     * One client shared by every task and by execute; its ThreadSafeClientConnManager lets several
     * executor threads send at the same time.
     */
    DefaultHttpClient httpClient;
    ThreadPoolExecutor executor;
    /**
     * Used only to look up the connectivity service before each send.
     */
    Context context;

    public HttpNetwork(Context context, ThreadPoolExecutor executor)
    {
        this.executor = executor;
        this.context = context;
        // Only http on port 80 with plain sockets and https on port 443 with the library's default
        // SSL factory are registered; HttpClient throws IllegalStateException for any other
        // scheme, which run and execute report as NetworkException.
        SchemeRegistry supportedSchemes = new SchemeRegistry();
        // Register the "http" protocol scheme, it is required
        // by the default operator to look up socket factories.
        PlainSocketFactory sf = PlainSocketFactory.getSocketFactory();
        supportedSchemes.register(new Scheme("http", sf, 80));
        supportedSchemes.register(new Scheme("https",
                SSLSocketFactory.getSocketFactory(), 443));

        BasicHttpParams params = new BasicHttpParams();
        // Stale checking off skips the check of a pooled connection before each reuse.
        HttpClientParams.setRedirecting(params, false);
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        // The pool holds at most four open connections in total across all hosts.
        ConnManagerParams.setMaxTotalConnections(params, 4);
        ConnManagerParams.setMaxConnectionsPerRoute(
                params, new ConnPerRouteBean(6));
        // socket buffer size.
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        // TCP_NODELAY sends small writes at once instead of holding them back to batch them.
        HttpConnectionParams.setTcpNoDelay(params, true);
        // This later call overrides the one above, so the client is built with redirect following
        // turned on.
        HttpClientParams.setRedirecting(params, true);
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params,
                supportedSchemes);
        httpClient = new DefaultHttpClient(cm, params);
    }

    public class RequestTask<T> extends PriorityTask
    {
        private HttpUriRequest httpRequest;
        private Request<T> request;
        /**
         * Number of 301/302 responses this task has followed so far; it is never reset, so it
         * keeps counting across the recursive run calls made for redirects.
         */
        private int redirects;

        public RequestTask(Request<T> request)
        {
            super(request.getPriority());
            this.request = request;
        }

        public Request<T> getRequest()
        {
            return request;
        }

        @Override
        public void run()
        {
            try
            {
                // Building the request can fail before any network work; those failures drop the
                // task from pendingTasks and go straight to onFailure. Each followed redirect
                // repeats this call after setUri has changed the request.
                httpRequest = request.obtainRequest();
            }
            catch ( HttpStatusException e ) {
                synchronized (pendingTasks) {
                    pendingTasks.remove(request.getCallId());
                }
                request.onFailure(e);
                return;
            }
            catch (InvalidRequestException e)
            {
                synchronized (pendingTasks) {
                    pendingTasks.remove(request.getCallId());
                }
                request.onFailure(e);
                return;
            }
            /* get current network info */
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no active network; that case and any
            // state other than CONNECTED fall to the last else, which fails the request without
            // sending anything.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                /* check if a proxy ip address have been set */
                List<Proxy> proxyList
                    = ProxySelector.getDefault().select( httpRequest.getURI() );
                String proxyIp = null;
                int proxyPort = 0;

                // Only the first proxy whose address is an InetSocketAddress is taken; entries
                // with a null address, such as a direct connection, are skipped and leave proxyIp
                // null.
                if ( (proxyList != null) && (proxyList.size() > 0) ) {
                    for ( Proxy proxy : proxyList ) {
                        if ( ( proxy.address() != null ) && ( proxy.address() instanceof InetSocketAddress ) ) {
                            InetSocketAddress inetSocketAddr = (InetSocketAddress) proxy.address();
                            proxyIp = inetSocketAddr.getHostName();
                            proxyPort = inetSocketAddr.getPort();
                            break;
                        }
                    }
                }
                /* save current network type */
                int type = info.getType();
                // The selected proxy is applied only on mobile networks and only with a non-empty
                // host and a positive port; on Wi-Fi or any other type no proxy is set on the
                // request.
                if ( type == ConnectivityManager.TYPE_MOBILE &&
                     proxyIp != null && proxyIp.length() > 0 &&
                     proxyPort > 0) { // network type is MOBILE with a valid proxy
                    // setParams replaces the request's parameter set as a whole, so anything
                    // already set on the request's parameters is dropped, not merged.
                    HttpParams params = createProxyParams(
                            type, proxyIp, proxyPort );
                    httpRequest.setParams( params );
                }
                else { // other network type or no proxy
                    HttpParams params = createParams( type );
                    httpRequest.setParams( params );
                }
                // longer socket timeout for streamed responses on mobile networks
                if (request.getResStream() != null
                        && type == ConnectivityManager.TYPE_MOBILE) {
                    // Applied after setParams so the new parameter set does not overwrite it.
                    httpRequest.getParams().setIntParameter(
                            HttpConnectionParams.SO_TIMEOUT, 30000);
                }
                // Advertising gzip is what lets the Content-Encoding check below choose parseGzip.
                httpRequest.addHeader("Accept-Encoding", "gzip");
                HttpContext localContext = new BasicHttpContext();
                HttpResponse httpResponse = null;
                BasicPooledConnAdapter conn = null;
                try {
                    // The per-call context carries the client's own auth schemes, cookie specs,
                    // cookie store and credentials, so cookies set by any response land in the
                    // store shared by all requests.
                    localContext.setAttribute(ClientContext.AUTHSCHEME_REGISTRY, httpClient.getAuthSchemes());
                    localContext.setAttribute(ClientContext.COOKIESPEC_REGISTRY, httpClient.getCookieSpecs());
                    localContext.setAttribute(ClientContext.COOKIE_STORE, httpClient.getCookieStore());
                    localContext.setAttribute(ClientContext.CREDS_PROVIDER, httpClient.getCredentialsProvider());
                    httpResponse = httpClient.execute(httpRequest, localContext);
                    // Headers reach the parser before the status is checked, so it also sees them
                    // for error and redirect responses.
                    request.getParser().onHeaderParsed(
                            httpResponse.getAllHeaders());
                    // The connection used for this exchange is read from the context so its socket
                    // timeout can be changed for the body read and so finally can release it.
                    conn = (BasicPooledConnAdapter) localContext
                            .getAttribute(ExecutionContext.HTTP_CONNECTION);

                    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        // scale the socket timeout with the content length
                        Header header = httpResponse
                                .getFirstHeader("Content-Length");
                        if (header != null) {
                            // A Content-Length that is not a number throws NumberFormatException,
                            // which the catch clauses below report as a failure.
                            long length = Long.parseLong(header.getValue());
                            // A body over 20000 bytes gets a read timeout scaled from its size. On
                            // Wi-Fi it is length/20000 ms with a floor of 10000; on any other type
                            // it is length/10000 with a floor of 30000. For 1,000,000 bytes on
                            // Wi-Fi, 1000000/20000 = 50, which is raised to 10000. The scaled
                            // value beats the floor only above 200,000,000 bytes on Wi-Fi or
                            // 300,000,000 elsewhere. A null conn fails instanceof and is skipped.
                            if (length > 20000
                                    && conn instanceof BasicPooledConnAdapter) {
                                int timeout = 0;
                                if (type == ConnectivityManager.TYPE_WIFI) {
                                    timeout = (int) (length / 20000);
                                    if (timeout <= 10000) {
                                        timeout = 10000;
                                    }
                                } else {
                                    timeout = (int) (length / 10000);
                                    if (timeout <= 30000) {
                                        timeout = 30000;
                                    }
                                }
                                // This changes the timeout on the socket already open, so it
                                // governs the body read the parser does next.
                                conn.setSocketTimeout(timeout);
                            }
                        }

                        header = httpResponse
                                .getFirstHeader("Content-Encoding");
                        // A gzip Content-Encoding, in any letter case, selects parseGzip; any
                        // other or absent encoding goes to parse. The parser reads the body while
                        // the connection is still held, and its result goes to onComplete before
                        // finally releases the connection.
                        if (header != null
                                && header.getValue().equalsIgnoreCase("gzip")) {
                            T entity = request.getParser().parseGzip(
                                    httpResponse.getEntity(),
                                    request.getStatusCallback());
                            request.onComplete(entity);
                        } else {
                            T entity = request.getParser().parse(
                                    httpResponse.getEntity(),
                                    request.getStatusCallback());
                            request.onComplete(entity);
                        }
                    }else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY ||
                            httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
                        // Reached when the client hands a 301 or 302 back instead of following it;
                        // HttpClient matches header names without regard to case.
                        Header locationHeader = httpResponse.getFirstHeader("location");

                        if (locationHeader != null) {
                            String redirectto = locationHeader.getValue();
                            System.out.println("The page was redirected to:" + redirectto);
                            try {
                                // follow the redirect with the same task, once this response's
                                // connection is back in the pool, at most as often as the client would
                                httpResponse.getEntity().consumeContent();
                                // The limit is the client's MAX_REDIRECTS parameter, 100 when
                                // unset; with that default the 101st redirect throws
                                // ClientProtocolException, which the catches below turn into
                                // NetworkException.
                                if (++redirects > httpClient.getParams().getIntParameter(ClientPNames.MAX_REDIRECTS, 100)) {
                                    throw new ClientProtocolException("Too many redirects: " + redirectto);
                                }
                                request.setUri(new URI(redirectto));
                                // The recursive run rebuilds the request, sends again and reports
                                // the final outcome itself; when it returns, this call's finally
                                // still runs and removes the already removed call id again.
                                run();
                            } catch (URISyntaxException e) {
                                // A Location value that is not a valid URI fails the request
                                // without following it.
                                request.onFailure(new NetworkException(e));
                            }
                        } else {
                            // A redirect with no Location header fails like any other status that
                            // is not 200: the body is logged under tag HTTP and an
                            // HttpStatusException with the status code and request line is
                            // reported.
                            System.err.println("Location field value is null.");
                            final String responseStr = EntityUtils.toString(httpResponse.getEntity());
                            Log.e("HTTP", responseStr);
                            httpResponse.getEntity().consumeContent();
                            HttpStatusException e = new HttpStatusException(
                                    httpResponse.getStatusLine()
                                            .getStatusCode(), httpRequest
                                    .getRequestLine().toString());
                            request.onFailure(e);
                        }


                    } else {
                        // The whole body is read into a string for the error log before the
                        // failure is reported.
                        final String responseStr = EntityUtils.toString(httpResponse.getEntity());
                        Log.e("HTTP", responseStr);

                        httpResponse.getEntity().consumeContent();
                        HttpStatusException e = new HttpStatusException(
                                httpResponse.getStatusLine()
                                        .getStatusCode(), httpRequest
                                .getRequestLine().toString());
                        request.onFailure(e);
                    }
                } catch ( ClientProtocolException e )
                {
                    // Each transport failure is wrapped in NetworkException. These subclass
                    // catches must stay above IOException: ClientProtocolException,
                    // ConnectTimeoutException, ConnectException, SocketTimeoutException and
                    // SocketException are all IOExceptions, and Java rejects a catch made
                    // unreachable by an earlier superclass catch.
                    request.onFailure(new NetworkException(e));
                    return;
                } catch ( ConnectTimeoutException e )
                {
                    request.onFailure(new NetworkException(e));
                    return;
                } catch ( ConnectException e )
                {
                    request.onFailure(new NetworkException(e));
                    return;
                } catch ( SocketTimeoutException e )
                {
                    request.onFailure(new NetworkException(e));
                    return;
                } catch ( SocketException e )
                {
                    request.onFailure(new NetworkException(e));
                    return;
                } catch ( IOException e )
                {
                    request.onFailure(new NetworkException(e));
                    return;
                } catch ( ResponseParseException e )
                {
                    request.onFailure(e);
                    return;
                } catch ( HttpStatusException e )
                {
                    // handle() is called on the exception before it reaches onFailure.
                    e.handle();
                    request.onFailure(e);
                    return;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    // A NullPointerException during the exchange is reported with code -65535, the
                    // same code used when no network is connected.
                    request.onFailure(new HttpStatusException(-65535, "NullPointerException"));
                    return;
                } catch ( IllegalStateException e )
                {
                    request.onFailure(new NetworkException(e));
                    return;
                } catch ( NumberFormatException e )
                {
                    request.onFailure(new NetworkException(e));
                    return;
                }
                finally {
                    // finally runs on every exit from the try, including the returns in the
                    // catches and the redirect path, so the task leaves pendingTasks and its
                    // connection goes back to the manager.
                    synchronized (pendingTasks) {
                        pendingTasks.remove(request.getCallId());
                    }
                    if ( conn != null ) {
                        conn.releaseConnection();
                    }
                    // An idle time of 0 seconds closes every connection idle in the pool at this
                    // moment, including the one just released, so kept-alive connections are not
                    // carried over to later requests.
                    httpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.SECONDS);
                }
            }
            else {
                synchronized (pendingTasks) {
                    pendingTasks.remove(request.getCallId());
                }
                // No connected network: the request fails with code -65535 and the
                // HttpUriRequest's text, and nothing is sent.
                request.onFailure(new HttpStatusException(-65535, httpRequest.toString()));
                return;
            }
        }
    }

    /**
     * Registers the task under its call id before scheduling, so it is in pendingTasks even before
     * it starts; the call id is returned as the handle to it.
     */
    @Override
    public <T> int enqueue( Request<T> request ) {
        /* create task to handle this request */

        RequestTask<T> task = new RequestTask<T>( request );
        synchronized (pendingTasks) {
            pendingTasks.put(request.getCallId(), task);
        }

        // execute the task
        int maxPending = 30;
        // Only tasks waiting in the queue are counted, not ones already running: with 29 waiting
        // the task goes to execute, with 30 or more it goes straight to the executor's rejection
        // handler, and what happens then depends on that handler.
        if (executor.getQueue().size() >= maxPending) {
            executor.getRejectedExecutionHandler().rejectedExecution(task, executor);
        }
        else {
            executor.execute(task);
        }
        return request.getCallId();
    }

    /**
     * Builds a fresh parameter set with connect and read timeouts chosen by network type: Wi-Fi
     * gets 10000 ms for both, mobile and every other type get 20000 ms to connect and 30000 ms to
     * read.
     */
    final protected HttpParams createParams(int type) {
        HttpParams params = new BasicHttpParams();

        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
                HttpConnectionParams.setConnectionTimeout(params, 20000);
                HttpConnectionParams.setSoTimeout(params, 30000);
                break;
            case ConnectivityManager.TYPE_WIFI:
                HttpConnectionParams.setConnectionTimeout(params, 10000);
                HttpConnectionParams.setSoTimeout(params, 10000);
                break;
            default:
                HttpConnectionParams.setConnectionTimeout(params, 20000);
                HttpConnectionParams.setSoTimeout(params, 30000);
        }
        return params;
    }

    /**
     * Same timeouts as createParams, plus the given host and port as the default proxy route for
     * this request; the port is not checked here, so callers pass only positive ones.
     */
    final protected HttpParams createProxyParams(int type, String ip, int port) {
        HttpParams params = new BasicHttpParams();
        params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(ip, port));

        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
                HttpConnectionParams.setConnectionTimeout(params, 20000);
                HttpConnectionParams.setSoTimeout(params, 30000);
                break;
            case ConnectivityManager.TYPE_WIFI:
                HttpConnectionParams.setConnectionTimeout(params, 10000);
                HttpConnectionParams.setSoTimeout(params, 10000);
                break;
            default:
                HttpConnectionParams.setConnectionTimeout(params, 20000);
                HttpConnectionParams.setSoTimeout(params, 30000);
        }
        return params;
    }

    /**
     * Synchronous form of RequestTask.run with the same network check, proxy choice, timeouts and
     * body parsing, but the parsed value is returned and failures are thrown. It does not follow
     * 301/302 itself, logs no error bodies and does not call handle(), so every status other than
     * 200 becomes an HttpStatusException.
     */
    @Override
    public <T> T execute(Request<T> request)
    throws RequestException
    {
        HttpUriRequest httpRequest = null;
        try
        {
            // Request-building failures are rethrown unchanged, before the network check.
            httpRequest = request.obtainRequest();
        }
        catch ( HttpStatusException e ) {
            throw e;
        }
        catch (InvalidRequestException e)
        {
            throw e;
        }
        /* get current network info */
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
            /* check if a proxy ip address have been set */
            List<Proxy> proxyList
                = ProxySelector.getDefault().select( httpRequest.getURI() );
            String proxyIp = null;
            int proxyPort = 0;

            if ( (proxyList != null) && (proxyList.size() > 0) ) {
                for ( Proxy proxy : proxyList ) {
                    if ( ( proxy.address() != null ) && ( proxy.address() instanceof InetSocketAddress ) ) {
                        InetSocketAddress inetSocketAddr = (InetSocketAddress) proxy.address();
                        proxyIp = inetSocketAddr.getHostName();
                        proxyPort = inetSocketAddr.getPort();
                        break;
                    }
                }
            }
            /* save current network type */
            int type = info.getType();
            if ( type == ConnectivityManager.TYPE_MOBILE &&
                 proxyIp != null && proxyIp.length() > 0 &&
                 proxyPort > 0) { // network type is MOBILE with a valid proxy
                HttpParams params = createProxyParams(
                        type, proxyIp, proxyPort );
                httpRequest.setParams( params );
            }
            else { // other network type or no proxy
                HttpParams params = createParams( type );
                httpRequest.setParams( params );
            }
            // longer socket timeout for streamed responses on mobile networks
            if (request.getResStream() != null
                    && type == ConnectivityManager.TYPE_MOBILE) {
                httpRequest.getParams().setIntParameter(
                        HttpConnectionParams.SO_TIMEOUT, 30000);
            }
            httpRequest.addHeader("Accept-Encoding", "gzip");
            HttpContext localContext = new BasicHttpContext();
            HttpResponse httpResponse = null;
            BasicPooledConnAdapter conn = null;
            try {
                localContext.setAttribute(ClientContext.AUTHSCHEME_REGISTRY, httpClient.getAuthSchemes());
                localContext.setAttribute(ClientContext.COOKIESPEC_REGISTRY, httpClient.getCookieSpecs());
                localContext.setAttribute(ClientContext.COOKIE_STORE, httpClient.getCookieStore());
                localContext.setAttribute(ClientContext.CREDS_PROVIDER, httpClient.getCredentialsProvider());
                httpResponse = httpClient.execute(httpRequest, localContext);
                conn = (BasicPooledConnAdapter) localContext
                        .getAttribute(ExecutionContext.HTTP_CONNECTION);
                // The headers go to the parser before the status check, as in run.
                ResponseParser parser = request.getParser();
                parser.onHeaderParsed(httpResponse.getAllHeaders());

                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    // scale the socket timeout with the content length
                    Header header = httpResponse
                            .getFirstHeader("Content-Length");
                    if (header != null) {
                        // A non-numeric Content-Length throws NumberFormatException, which none of
                        // the catches here handle, so it reaches the caller unwrapped after
                        // finally runs.
                        long length = Long.parseLong(header.getValue());
                        if (length > 20000
                                && conn instanceof BasicPooledConnAdapter) {
                            int timeout = 0;
                            if (type == ConnectivityManager.TYPE_WIFI) {
                                timeout = (int) (length / 20000);
                                if (timeout <= 10000) {
                                    timeout = 10000;
                                }
                            } else {
                                timeout = (int) (length / 10000);
                                if (timeout <= 30000) {
                                    timeout = 30000;
                                }
                            }
                            conn.setSocketTimeout(timeout);
                        }
                    }

                    header = httpResponse
                            .getFirstHeader("Content-Encoding");
                    if (header != null
                            && header.getValue().equalsIgnoreCase("gzip")) {
                        T entity = request.getParser().parseGzip(
                                httpResponse.getEntity(),
                                request.getStatusCallback());
                        // The return happens once parsing has finished; finally then releases the
                        // connection, so the parser reads the body while the connection is still
                        // held.
                        return entity;
                    } else {
                        T entity = request.getParser().parse(
                                httpResponse.getEntity(),
                                request.getStatusCallback());
                        return entity;
                    }
                } else {
                    // The body is drained before the status exception is thrown, so the connection
                    // is left with nothing unread.
                    httpResponse.getEntity().consumeContent();
                    HttpStatusException e = new HttpStatusException(
                            httpResponse.getStatusLine()
                                    .getStatusCode(), httpRequest
                            .getRequestLine().toString());
                    throw e;
                }
            } catch ( ClientProtocolException e )
            {
                throw new NetworkException( e );
            } catch ( ConnectTimeoutException e )
            {
                throw new NetworkException( e );
            } catch ( ConnectException e )
            {
                throw new NetworkException( e );
            } catch ( SocketTimeoutException e )
            {
                throw new NetworkException( e );
            } catch ( SocketException e )
            {
                throw new NetworkException( e );
            } catch ( IOException e )
            {
                throw new NetworkException( e );
            } catch ( ResponseParseException e )
            {
                throw e;
            } catch ( HttpStatusException e )
            {
                throw e;
            } catch (NullPointerException e) {
                e.printStackTrace();
                // A NullPointerException is turned into an HttpStatusException with code -65535,
                // matching run.
                throw new HttpStatusException(-65535, "NullPointerException");
            } catch ( IllegalStateException e )
            {
                throw new NetworkException(e);
            }
            finally {
                synchronized (pendingTasks) {
                    pendingTasks.remove(request.getCallId());
                }
                if ( conn != null ) {
                    conn.releaseConnection();
                }
                // Closes all connections idle in the pool, as run does after each exchange.
                httpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.SECONDS);
            }
        }
        else {
            // Without a connected network nothing is sent; the exception carries code -65535 and
            // the request's text.
            throw new HttpStatusException(-65535, httpRequest.toString());
        }
    }
}
