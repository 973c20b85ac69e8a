/*
 * Holds a row's name, information text and optional avatar with plain getters and setters.
 * getLastMessage and setLastMessage read and write the infomation field, and the two-argument
 * constructor leaves avatar null.
 */
package com.meldero.law.relationship;

public class RelationshipItemEntity {

    private String name;
    private String infomation;
    private String avatar;

    public RelationshipItemEntity(String name, String info){
        this(name, info, null);
    }
    public RelationshipItemEntity(String name, String info, String avatar){
        this.name = name;
        this.infomation = info;
        this.avatar = avatar;
    }


    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getLastMessage(){
        return infomation;
    }

    public void setLastMessage(String info){
        this.infomation = info;
    }

    public String getAvatar(){
        return avatar;
    }

    public void setAvatar(String avatar){
        this.avatar = avatar;
    }

}
