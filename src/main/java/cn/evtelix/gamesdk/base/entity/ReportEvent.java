/*
 * Enumerates report event kinds; basic is its only constant.
 */
package cn.evtelix.gamesdk.base.entity;

public enum ReportEvent {
    basic
}
