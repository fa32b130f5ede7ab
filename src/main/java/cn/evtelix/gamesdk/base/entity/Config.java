package cn.evtelix.gamesdk.base.entity;

import java.io.Serializable;

/**
 * The game's extra init config that GameInitInfo carries.
 */
public class Config implements Serializable {
}
