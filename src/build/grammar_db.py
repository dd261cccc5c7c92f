#!/usr/bin/env python3
"""Writes src/main/assets/home.png, the grammar database MainGrammarActivity copies (plain text).
   python3 src/build/grammar_db.py"""
import os, sqlite3

OUT = os.path.join(os.path.dirname(__file__), '..', 'main', 'assets', 'home.png')

def page(title, body):
    return '<html><body><h3>%s</h3>%s</body></html>' % (title, body)

# (id, name, content or None when the entry has children)
SENTENCES = [
    (1, 'Câu điều kiện', None),
    (2, 'Câu bị động', page('Câu bị động', '<p>S + be + V3/ed (+ by O)</p><p><i>The letter was written by Tom.</i></p>')),
    (3, 'Câu tường thuật', None),
    (4, 'Câu hỏi đuôi', page('Câu hỏi đuôi', '<p>Mệnh đề khẳng định, trợ động từ phủ định + đại từ?</p><p><i>You are a student, aren\'t you?</i></p>')),
]
# (id, name, parent id, content, name_en)
SENTENCE_CHILDREN = [
    (1, 'Điều kiện loại 1', 1, page('Điều kiện loại 1', '<p>If + S + V(hiện tại), S + will + V</p><p><i>If it rains, I will stay at home.</i></p>'), 'First conditional'),
    (2, 'Điều kiện loại 2', 1, page('Điều kiện loại 2', '<p>If + S + V2/ed, S + would + V</p><p><i>If I were you, I would study harder.</i></p>'), 'Second conditional'),
    (3, 'Điều kiện loại 3', 1, page('Điều kiện loại 3', '<p>If + S + had + V3/ed, S + would have + V3/ed</p><p><i>If she had left earlier, she would have caught the bus.</i></p>'), 'Third conditional'),
    (4, 'Tường thuật câu kể', 3, page('Tường thuật câu kể', '<p>S + said (that) + S + V (lùi thì)</p><p><i>He said that he was tired.</i></p>'), 'Reported statements'),
    (5, 'Tường thuật câu hỏi', 3, page('Tường thuật câu hỏi', '<p>S + asked + if/whether + S + V (lùi thì)</p><p><i>She asked if I liked tea.</i></p>'), 'Reported questions'),
]
WORDS = [
    (1, 'Danh từ', None),
    (2, 'Động từ khuyết thiếu', page('Động từ khuyết thiếu', '<p>can, could, may, might, must, should + V</p><p><i>You should see a doctor.</i></p>')),
    (3, 'Tính từ', None),
    (4, 'Mạo từ', page('Mạo từ', '<p>a/an: danh từ đếm được số ít, nhắc lần đầu; the: đã xác định</p><p><i>I saw a cat. The cat was black.</i></p>')),
]
WORD_CHILDREN = [
    (1, 'Danh từ đếm được', 1, page('Danh từ đếm được', '<p>Có số ít và số nhiều: a book, two books</p>'), 'Countable nouns'),
    (2, 'Danh từ không đếm được', 1, page('Danh từ không đếm được', '<p>Không có số nhiều: water, information, advice</p>'), 'Uncountable nouns'),
    (3, 'So sánh hơn', 3, page('So sánh hơn', '<p>short adj + er than; more + long adj + than</p><p><i>Tom is taller than Ann.</i></p>'), 'Comparatives'),
    (4, 'So sánh nhất', 3, page('So sánh nhất', '<p>the + short adj + est; the most + long adj</p><p><i>It is the most interesting book.</i></p>'), 'Superlatives'),
]

if os.path.exists(OUT):
    os.remove(OUT)
db = sqlite3.connect(OUT)
for parent, children, key in (('sentence', SENTENCES, 'sentence_id'), ('word', WORDS, 'word_id')):
    db.execute('CREATE TABLE %s (_id INTEGER PRIMARY KEY, name TEXT, content TEXT)' % parent)
    db.execute('CREATE TABLE %s_child (_id INTEGER PRIMARY KEY, name TEXT, %s INTEGER, content TEXT, name_en TEXT)'
               % (parent, key))
    db.executemany('INSERT INTO %s VALUES (?, ?, ?)' % parent, children)
db.executemany('INSERT INTO sentence_child VALUES (?, ?, ?, ?, ?)', SENTENCE_CHILDREN)
db.executemany('INSERT INTO word_child VALUES (?, ?, ?, ?, ?)', WORD_CHILDREN)
db.commit()
db.execute('VACUUM')
db.close()
