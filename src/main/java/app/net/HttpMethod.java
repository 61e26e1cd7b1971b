/*
 * Lists the request methods a NetworkClient can be set to send.
 */
package app.net;

public enum HttpMethod {
    GET,
    POST,
    HEAD,
    OPTIONS,
    PUT,
    DELETE,
    TRACE
}
