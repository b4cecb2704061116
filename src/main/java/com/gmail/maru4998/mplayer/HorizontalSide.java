/*
 * Two-valued marker for the left or right side.
 */
package com.gmail.maru4998.mplayer;

/**
 * 左右判断列挙型
 *
 */
public enum HorizontalSide {
    Left, Right
}
