package app.bulletin.item;

// 公告列表的头部一行
public class BulletinHeader {
}
