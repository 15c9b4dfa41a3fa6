// Stand-in for Umeng push's UMessage: the pushed message that a tapped notification carries.
package com.umeng.message.entity;

public class UMessage {
}
