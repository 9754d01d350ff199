<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0">
  <channel>
    <title>Plane News</title>
    <link>http://planenews.com/</link>
    <description>Aviation news for pilots</description>
    <item>
      <title>New runway lighting commissioned at Newport News</title>
      <link>http://planenews.com/2026/12/phf-runway-lighting.html</link>
      <description>Runway 7/25 now has new edge lighting.</description>
      <pubDate>Sat, 12 Dec 2026 14:00:00 GMT</pubDate>
    </item>
    <item>
      <title>Winter flying: watch for icing in the Southeast</title>
      <link>http://planenews.com/2026/12/winter-icing.html</link>
      <description>Freezing rain returns to the forecast this week.</description>
      <pubDate>Fri, 11 Dec 2026 09:30:00 GMT</pubDate>
    </item>
    <item>
      <title>Charlotte adds a fourth parallel runway study</title>
      <link>http://planenews.com/2026/12/clt-runway-study.html</link>
      <description>The airport opens comments on the study.</description>
      <pubDate>Thu, 10 Dec 2026 18:15:00 GMT</pubDate>
    </item>
  </channel>
</rss>
