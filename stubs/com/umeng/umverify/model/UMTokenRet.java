// Stand-in for Umeng's one-tap phone login (a sign-in service): an answer, as fastjson reads it.
package com.umeng.umverify.model;

public class UMTokenRet {
  public String code;
  public String token;
}
