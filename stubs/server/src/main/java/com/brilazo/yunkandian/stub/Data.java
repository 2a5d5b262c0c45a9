// Part of the stand-in for the app's backend: the news data, read from data.txt beside this class.
package com.brilazo.yunkandian.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {
    static final class Article {
        String id;
        int channel, showtype, parent, pictures;
        String publisher, flags, title;
        String[] paragraphs;
        long addtime;
        int reads, shares;

        boolean flag(char c) { return flags.indexOf(c) >= 0; }
        boolean isTopic() { return showtype == 5; }
        String summary() { return paragraphs.length > 0 ? paragraphs[0] : title; }
    }

    static final class Publisher {
        String id, category, name, account, followers, description;
    }

    final Map<String, String> settings = new HashMap<>();
    final Map<String, String> channels = new LinkedHashMap<>();
    final Map<String, String> categories = new LinkedHashMap<>();
    final Map<String, Publisher> publishers = new LinkedHashMap<>();
    /** Newest first. */
    final List<Article> articles = new ArrayList<>();
    final Map<String, Article> byId = new HashMap<>();
    final List<String> hotwords = new ArrayList<>();
    final List<String[]> notices = new ArrayList<>();
    final List<String[]> faq = new ArrayList<>();
    String[] ad;
    /** Unix seconds the relative times count back from. */
    final long loadTime = System.currentTimeMillis() / 1000;

    static Data load() throws IOException {
        Data d = new Data();
        try (InputStream in = Data.class.getResourceAsStream("data.txt")) {
            if (in == null) {
                throw new IOException("data.txt not found beside " + Data.class.getName());
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String section = "", line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[")) {
                    section = line.substring(1, line.indexOf(']'));
                    continue;
                }
                d.add(section, line.split("\t", -1));
            }
        }
        d.articles.sort((a, b) -> Long.compare(b.addtime, a.addtime));
        return d;
    }

    private void add(String section, String[] f) {
        switch (section) {
            case "setting":
                int eq = f[0].indexOf('=');
                settings.put(f[0].substring(0, eq).trim(), f[0].substring(eq + 1).trim());
                break;
            case "channel":
                channels.put(f[0], f[1]);
                break;
            case "category":
                categories.put(f[0], f[1]);
                break;
            case "publisher":
                Publisher p = new Publisher();
                p.id = f[0];
                p.category = f[1];
                p.name = f[2];
                p.account = f[3];
                p.followers = f[4];
                p.description = f[5];
                publishers.put(p.id, p);
                break;
            case "article":
                Article a = new Article();
                a.id = f[0];
                a.channel = Integer.parseInt(f[1]);
                a.showtype = Integer.parseInt(f[2]);
                a.parent = Integer.parseInt(f[3]);
                a.publisher = f[4];
                a.addtime = loadTime - Long.parseLong(f[5]) * 60;
                a.pictures = Integer.parseInt(f[6]);
                a.flags = f[7];
                a.title = f[8];
                a.paragraphs = f[9].split("\\|");
                for (int i = 0; i < a.paragraphs.length; i++) {
                    a.paragraphs[i] = a.paragraphs[i].trim();
                }
                articles.add(a);
                byId.put(a.id, a);
                break;
            case "hotword":
                hotwords.add(f[0].trim());
                break;
            case "notice":
                notices.add(new String[]{f[0], String.valueOf(loadTime - Long.parseLong(f[1]) * 60), f[2], f[3]});
                break;
            case "faq":
                faq.add(f);
                break;
            case "ad":
                ad = f;
                break;
            default:
                throw new IllegalStateException("unknown section in data.txt: " + section);
        }
    }

    String setting(String key) {
        String v = settings.get(key);
        if (v == null) {
            throw new IllegalStateException("missing setting in data.txt: " + key);
        }
        return v;
    }

    int intSetting(String key) { return Integer.parseInt(setting(key)); }

    /** A money setting in fen (1/100 yuan). */
    long cents(String key) { return Math.round(Double.parseDouble(setting(key)) * 100); }

    Publisher publisherOf(Article a) { return publishers.get(a.publisher); }

    /** Newest first: the articles a channel, the recommended feed (channel null) or a topic lists. */
    List<Article> feed(Integer channel) {
        List<Article> out = new ArrayList<>();
        for (Article a : articles) {
            if (a.parent > 0) {
                continue; // a topic's own articles are listed on the topic page only
            }
            if (channel == null || a.channel == channel) {
                out.add(a);
            }
        }
        return out;
    }

    List<Article> children(String topicId) {
        List<Article> out = new ArrayList<>();
        for (Article a : articles) {
            if (String.valueOf(a.parent).equals(topicId)) {
                out.add(a);
            }
        }
        return out;
    }
}
