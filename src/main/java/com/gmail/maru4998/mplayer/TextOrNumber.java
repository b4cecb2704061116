/*
 * Token holder that is either text, kind 2, or an integer, kind 1; kind stays 0 until a setter
 * runs, and toString then returns null.
 */
package com.gmail.maru4998.mplayer;

public class TextOrNumber {

// 2: テキスト, 1: 数値
int kind;
int number;
String text;

public TextOrNumber()
{
}

public int getKind()
{
  return kind;
}

public void setText(String token)
{
  kind = 2;
  text = token;
}
public int getNumber()
{
  return number;
}


public void setNumber(String token)
{
  kind = 1;
  number = Integer.parseInt(token);
}

public String toString()
{
  if(kind == 2)
  {
    return text;
  }
  else if(kind == 1)
  {
    return ""+number;
  }
  
  return null;
}

}
