#!/usr/bin/env python3
"""Placeholder art for the app's icon-only controls: a short word naming what the control does on one solid shape.

Run once from the project root (build/placeholders.py); its output is committed and is what the app uses. Needs
ImageMagick's convert, potrace and fonts-noto-cjk (Noto Sans CJK TC Bold).
- A drawable that the code takes as any drawable becomes src/main/res/drawable-xxhdpi/<name>.png: a rounded square at
  3x the dp size its name gives (24dp when it gives none), replacing the vector placeholder of that name.
- One that Compose reads with ImageVector.vectorResource stays src/main/res/drawable/<name>.xml, its word traced with
  potrace into path data, the viewport the name's size.
Mode 'fill' draws the word in black or white, whichever reads on the colour; 'cut' cuts it out of the shape, for the
drawables that some caller tints whole (a FloatingActionButton's tint, Icon's tint, ColorFilter.tint, setColorFilter),
so the word shows what lies behind.
"""
import os
import re
import subprocess
import tempfile

FONT = 'Noto-Sans-CJK-TC-Bold'
RES = 'src/main/res'

# drawable: word (from the control's menu title, content description or the string its code shows), colour, mode
ART = {
    # home: toolbar and menu actions, floating buttons
    'ic_category_search_16': ('搜尋', '#3949AB', 'cut'),  # action_search; the search FAB
    'ic_timer_18': ('新番', '#E64A19', 'cut'),  # season_info_fab: content_description_season_info 新番資訊
    'ic_baha_money': ('問答', '#FFA000', 'cut'),  # acg_quiz_fab: content_description_acg_quiz ACG 問答
    'ic_vip_icon': ('VIP', '#AFB42B', 'cut'),  # the FAB that AnimadActivity turns into VIP's
    'ic_sort_24': ('排序', '#7B1FA2', 'fill'),  # action_sort; BangumiTabRow's bangumi_sort_button
    'ic_refresh_24': ('重整', '#00796B', 'cut'),  # action_refresh 重新整理; the embed player's RefreshButton
    'ic_announce_20': ('說明', '#5D4037', 'cut'),  # action_info
    # subscribe (cards, video page FAB): unsubscribed and subscribed
    'ic_favourite_unsubscribed_28': ('訂閱', '#455A64', 'fill'),  # tv_details_action_subscribe
    'ic_favourite_subscribed_28': ('已訂閱', '#D81B60', 'fill'),  # tv_details_action_subscribed
    'ic_favorite_border_white_24dp': ('訂閱', '#455A64', 'cut'),
    'ic_favorite_white_24dp': ('已訂閱', '#D81B60', 'cut'),
    # card overlay buttons (Compose vectors); expand: a pill no larger than its word, over the last card row
    'ic_round_expand_more_36': ('展開', '#FFFFFF', 'cut'),
    'ic_round_close_24': ('關閉', '#E53935', 'cut'),  # dialog_button_close; close buttons, DeleteButton
    'ic_close_button_22': ('刪除', '#B71C1C', 'fill'),  # CircleDeleteButton: delete_button, dialog_button_delete
    'ic_close_button_24': ('關閉', '#E53935', 'cut'),  # dialog_button_close; the embed player's CloseButton
    'ic_round_play_arrow_32': ('播放', '#43A047', 'cut'),  # play_button
    'ic_round_skip_next_36': ('下一集', '#1E88E5', 'cut'),  # play_next_button; the TV detail's 下一集
    # players (landscape, portrait, party, embed, TV): play/pause, seek, next
    'ic_player_play_white_48dp': ('播放', '#43A047', 'fill'),
    'ic_player_pause_white_48dp': ('暫停', '#FB8C00', 'fill'),
    'ic_play_48': ('播放', '#43A047', 'cut'),
    'ic_pause_48': ('暫停', '#FB8C00', 'cut'),
    'ic_player_rewind_10_white_48dp': ('倒轉', '#5C6BC0', 'fill'),  # lb_playback_controls_rewind
    'ic_player_forward_10_white_48dp': ('快轉', '#26A69A', 'fill'),  # lb_playback_controls_fast_forward
    'ic_round_skip_next_32': ('下一集', '#1E88E5', 'fill'),
    'ic_skip_next_white_24': ('下一集', '#1E88E5', 'cut'),
    'tv_ic_card_auto_play_next': ('下一集', '#1E88E5', 'fill'),  # history list's play_next_button
    'ic_backward_gray': ('返回', '#ECEFF1', 'fill'),  # the players' back_button: dialog_button_back
    # players: screen and picture
    'ic_player_fullscreen_white_24dp': ('全螢幕', '#FFD54F', 'fill'),
    'ic_player_fullscreen_exit_white_24dp': ('退出', '#FFAB91', 'fill'),
    'ic_player_scale_video': ('填滿', '#AED581', 'fill'),  # player_controller_switch_video_scale_mode_fit_with_crop
    'ic_player_unscale_video': ('原始', '#81D4FA', 'fill'),  # player_controller_switch_video_scale_mode_native
    'ic_scale_down_24': ('縮小', '#B39DDB', 'cut'),  # pip button (video_pip); the embed player's ScaleButton
    'ic_scale_up_24': ('放大', '#9575CD', 'cut'),
    'ic_player_setting_24': ('設定', '#B0BEC5', 'fill'),  # action_settings
    'ic_episode_24': ('選集', '#8E24AA', 'fill'),  # choose_episode
    'ic_play_speed_24': ('速度', '#C0CA33', 'fill'),  # player_controller_play_speed_label
    'ic_resolution_24': ('畫質', '#0277BD', 'fill'),  # player_controller_resolution
    'ic_format_size_white_36dp': ('彈幕\n大小', '#00838F', 'fill'),  # danmaku_setting_danmaku_size
    # danmaku: on and off
    'ic_danmaku_toggle_button_on_40': ('彈幕', '#00B8D4', 'fill'),  # player_controller_danmaku
    'ic_danmaku_toggle_button_off_40': ('關彈幕', '#9E9E9E', 'fill'),  # player_controller_danmaku_off 關閉彈幕
    'ic_danmaku_on_24': ('彈幕', '#00B8D4', 'cut'),
    'ic_danmaku_off_24': ('關彈幕', '#9E9E9E', 'cut'),
    'ic_danmaku_list_24': ('列表', '#EC407A', 'fill'),  # the players' danmaku_list_button, which opens the danmaku list
    # sound: on and off
    'ic_volume_up_white_24dp': ('聲音', '#29B6F6', 'fill'),
    'ic_volume_off_white_24dp': ('靜音', '#78909C', 'fill'),  # animad_ringtone_silent
    'ic_volume_up_24': ('聲音', '#29B6F6', 'cut'),
    'ic_volume_off_24': ('靜音', '#78909C', 'cut'),
    'ic_mute_24': ('消音', '#546E7A', 'fill'),  # the ad's mute_button; MUTE_DANMAKU's 消音
    # password fields: show and hide
    'ic_visibility': ('顯示', '#616161', 'fill'),
    'ic_visibility_off': ('隱藏', '#BDBDBD', 'fill'),
    'ic_eye_visibility': ('顯示', '#616161', 'fill'),
    'ic_eye_visibility_off': ('隱藏', '#BDBDBD', 'fill'),
    # comments: like and dislike, each not chosen and chosen (dialog_button_like 推, like_dislike 推噓)
    'ic_like_button_24': ('推', '#90A4AE', 'fill'),
    'ic_like_button_selected_24': ('推', '#1976D2', 'fill'),
    'ic_dislike_button_24': ('噓', '#BCAAA4', 'fill'),
    'ic_dislike_button_selected_24': ('噓', '#C62828', 'fill'),
}
VECTORS = {'ic_round_expand_more_36', 'ic_round_close_24', 'ic_close_button_22', 'ic_round_play_arrow_32',
           'ic_round_skip_next_36'}
PILL = {'ic_round_expand_more_36'}


def size_of(name):
    m = re.search(r'_(\d+)(?:dp)?$', name)
    return int(m.group(1)) if m else 24


def ink(colour):
    r, g, b = (int(colour[i:i + 2], 16) for i in (1, 3, 5))
    return '#000000' if 0.299 * r + 0.587 * g + 0.114 * b > 150 else '#FFFFFF'


def box(name, s):
    """The shape (x, y, w, h, corner radius) and the word's box (w, h), in units of the size s."""
    if name in PILL:
        return (s * 0.06, s * 0.28, s * 0.88, s * 0.44, s * 0.22), (s * 0.74, s * 0.36)
    return (0, 0, s, s, s * 0.2), (s * 0.94, s * 0.84)


def word_image(word, colour, w, h):
    return ['(', '-background', 'none', '-fill', colour, '-font', FONT, '-size', '%dx%d' % (w, h), '-gravity',
            'center', 'label:' + word, ')']


def png(name, word, colour, mode):
    p = size_of(name) * 3
    (x, y, w, h, r), (tw, th) = box(name, p)
    out = os.path.join(RES, 'drawable-xxhdpi', name + '.png')
    subprocess.check_call(['convert', '-size', '%dx%d' % (p, p), 'xc:none', '-fill', colour, '-draw',
                           'roundrectangle %g,%g,%g,%g,%g,%g' % (x, y, x + w - 1, y + h - 1, r, r)]
                          + word_image(word, ink(colour), tw, th)
                          + ['-gravity', 'center', '-compose', 'DstOut' if mode == 'cut' else 'Over', '-composite',
                             'PNG32:' + out])
    # 16 colours, written as a palette with its transparency
    subprocess.check_call(['convert', out, '+dither', '-colors', '16', '-strip', '-define',
                           'png:exclude-chunks=date,time', '-define', 'png:compression-level=9', out])


def num(v):
    s = ('%.1f' % v).rstrip('0').rstrip('.')
    return '0' if s == '-0' else s


def trace(word, s, tw, th, k=6):
    """The word's outlines, centred in an s x s viewport, as path data (potrace, on a rendering k times as large)."""
    with tempfile.TemporaryDirectory() as d:
        pbm, svg = os.path.join(d, 'w.pbm'), os.path.join(d, 'w.svg')
        subprocess.check_call(['convert', '-size', '%dx%d' % (s * k, s * k), 'xc:white']
                              + word_image(word, 'black', tw * k, th * k)
                              + ['-gravity', 'center', '-composite', '-threshold', '50%', pbm])
        subprocess.check_call(['potrace', '-b', 'svg', '-t', '4', '-a', '0', '-O', '4', pbm, '-o', svg])
        text = open(svg).read()
    tx, ty, sx, sy = map(float, re.search(
        r'translate\(([-\d.]+),([-\d.]+)\) scale\(([-\d.]+),([-\d.]+)\)', text).groups())
    # potrace writes the first point absolute, the rest relative: rounded to a tenth, each point is written relative
    # to the rounded one before it, so the rounding doesn't add up along an outline
    out, here, start = [], ((0, 0), (0, 0)), None
    for d in re.findall(r' d="([^"]+)"', text):
        for cmd, args in re.findall(r'([MmCcLlZz])([^MmCcLlZz]*)', d):
            if cmd in 'Zz':
                out.append('z')
                here = start
                continue
            v = [float(a) for a in re.findall(r'-?[\d.]+', args)]
            pairs = [[sx * v[i] / k, sy * v[i + 1] / k] for i in range(0, len(v), 2)]
            if cmd == 'l':  # potrace halves straight edges: join the halves
                joined = []
                for p in pairs:
                    q = joined[-1] if joined else None
                    if q and abs(q[0] * p[1] - q[1] * p[0]) < 1e-9 and q[0] * p[0] + q[1] * p[1] > 0:
                        q[0], q[1] = q[0] + p[0], q[1] + p[1]
                    else:
                        joined.append(p)
                pairs = joined
            n = 3 if cmd in 'Cc' else 1
            for i in range(0, len(pairs), n):
                true, shown = here
                points = [(tx / k + x, ty / k + y) if cmd == 'M' else (true[0] + x, true[1] + y)
                          for x, y in pairs[i:i + n]]
                rounded = [(round(x, 1), round(y, 1)) for x, y in points]
                if cmd == 'M':
                    out.append('M' + num(rounded[0][0]) + ',' + num(rounded[0][1]))
                else:
                    out.append((cmd.lower() if i == 0 else ' ') + ' '.join(
                        num(x - shown[0]) + ',' + num(y - shown[1]) for x, y in rounded))
                here = (points[-1], rounded[-1])
                if cmd in 'Mm' and i == 0:
                    start = here
    return ''.join(out)


def vector(name, word, colour, mode):
    s = size_of(name)
    (x, y, w, h, r), (tw, th) = box(name, s)
    shape = 'M%s,%sh%sa%s,%s 0,0 1,%s,%sv%sa%s,%s 0,0 1,-%s,%sh-%sa%s,%s 0,0 1,-%s,-%sv-%sa%s,%s 0,0 1,%s,-%sz' % tuple(
        num(v) for v in (x + r, y, w - 2 * r, r, r, r, r, h - 2 * r, r, r, r, r, w - 2 * r, r, r, r, r, h - 2 * r,
                         r, r, r, r))
    letters = trace(word, s, tw, th)
    path = '    <path\n        android:fillColor="%s"\n        android:fillType="evenOdd"\n        android:pathData="%s" />\n'
    paths = path % ('#FF' + colour[1:], shape + letters) if mode == 'cut' else (
        path % ('#FF' + colour[1:], shape) + path % ('#FF' + ink(colour)[1:], letters))
    with open(os.path.join(RES, 'drawable', name + '.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n'
                '<vector xmlns:android="http://schemas.android.com/apk/res/android"\n'
                '    android:width="%ddp"\n    android:height="%ddp"\n'
                '    android:viewportWidth="%d"\n    android:viewportHeight="%d">\n%s</vector>\n' % (s, s, s, s, paths))


def main():
    os.makedirs(os.path.join(RES, 'drawable-xxhdpi'), exist_ok=True)
    for name, (word, colour, mode) in sorted(ART.items()):
        if name in VECTORS:
            vector(name, word, colour, mode)
        else:
            png(name, word, colour, mode)
            xml = os.path.join(RES, 'drawable', name + '.xml')
            if os.path.exists(xml):
                os.remove(xml)


if __name__ == '__main__':
    main()
