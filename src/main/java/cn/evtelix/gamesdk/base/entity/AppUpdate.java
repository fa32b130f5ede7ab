/*
 * A plain holder for one update notice; its public fields are read and written directly, with no
 * checks on the is_update or model values.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * An update that init announces. is_update 1 shows it; model 1 is forced, model 2 may be closed.
 */
public class AppUpdate {
    public int update_id;
    public String title;
    public String content;
    public int is_update;
    public int model;
    public String url;
}
