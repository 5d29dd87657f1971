/*
 * Maps stored type and sex codes to Chinese display labels.
 */
package com.welteria.utils;

public class UserSort {

    public String GetUserType(String userType){
        String str="";
        // Codes "0" to "5" each have a label, and any other string gets the last one. A null
        // userType throws.
        if(userType.equals("0")){
            str="物流企业";
        }else if(userType.equals("1")){
            str="配货站";
        }else if(userType.equals("2")){
            str="物流公司";
        }else if(userType.equals("3")){
            str="车主";
        }else if(userType.equals("4")){
            str="货主";
        }else if(userType.equals("5")){
            str="个人";
        }else{
            str="一般企业";
        }
        return str;
    }

    public String GetSex(String sex){
        String s="女";
        // Only "0" gives the female label; anything else gives the male one.
        if(!sex.equals("0")){
            s="男";
        }
        return s;
    }
}
