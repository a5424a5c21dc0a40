package pl.obsalix.iwamobilesdk.transport;

public abstract class Endpoint {
    private String scheme;
    private String host;
    private String port;
    private String path;

    protected Endpoint(String scheme, String host, String port, String path) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        this.path = path;
    }

    public String toUrl() {
        return scheme + "://" + host + ":" + port + "/" + path;
    }
}
