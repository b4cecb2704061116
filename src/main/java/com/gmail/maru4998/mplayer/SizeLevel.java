/*
 * Three-step size scale, from small to large.
 */
package com.gmail.maru4998.mplayer;

/**
 * サイズ判定列挙型
 *
 */
public enum SizeLevel {
    Small, Medium, Large
}
