// Stand-in for the QQ share SDK's error type, which no registry serves.
package com.tencent.tauth;

public class UiError {
}
