package com.valroto.common;

/***
 * @Description 组件的焦点对象; BaseCanvas keeps one shared instance and reads none of its members.
 */
public class Fouce {
}
