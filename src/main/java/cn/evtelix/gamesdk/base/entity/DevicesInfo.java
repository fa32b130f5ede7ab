/*
 * A plain holder of three device id strings, all public and null until assigned.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * The advertising ids of the device that go with each request.
 */
public class DevicesInfo {
    public String oaid;
    public String vaid;
    public String aaid;
}
