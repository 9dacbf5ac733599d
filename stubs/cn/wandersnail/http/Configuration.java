/*
 * Stand-in for Configuration of the cn.wandersnail.http library (the app maker's own library,
 * which cannot be used here); written from this app's calls.
 */
package cn.wandersnail.http;

public class Configuration {
    /** Time limit of the whole call in seconds; 0 or less keeps OkHttp's default (none). */
    public int callTimeout;
}
